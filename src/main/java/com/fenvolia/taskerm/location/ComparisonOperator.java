/*
 * Defines six numeric comparison operators, each pairing a string resource label, a text symbol
 * and a two-argument function that receives the threshold first and the observed value second. The
 * nested parser turns text such as ">=10" into a ComparisonPredicate by splitting it with the
 * shared regex into a symbol and a number, then looking the symbol up among the operators. Parsing
 * returns null rather than throwing whenever the text, the number or the symbol cannot be used.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.R;

public enum ComparisonOperator {
    Equals(R.string.equals, "=", (Function2)(EqualsFunction.INSTANCE)),
    DifferentThan(R.string.different_than, "!=", (Function2)(DifferentThanFunction.INSTANCE)),
    Less(R.string.less_than, "<", (Function2)(LessThanFunction.INSTANCE)),
    Greater(R.string.greater_than, ">", (Function2)(GreaterThanFunction.INSTANCE)),
    LessOrEquals(R.string.less_or_equals_than, "<=", (Function2)(LessOrEqualsFunction.INSTANCE)),
    GreaterOrEquals(R.string.greater_or_equals_than, ">=", (Function2)(GreaterOrEqualsFunction.INSTANCE));

    /**
     * Single shared parser instance, reached as ComparisonOperator.parser.
     */
    public static final ComparisonParser parser = new ComparisonParser((DefaultConstructorMarker)null);
    private final int labelResId;
    private final String symbol;
    /**
     * Called as invoke(threshold, latest); the order matters for the ordering operators, since
     * Less tests latest < threshold.
     */
    private final Function2<Double, Double, Boolean> function;
    /**
     * Group 1 is the shortest prefix, possibly empty, followed by digits and dots: "<=5" gives "<=" and
     * "5", and "<5km" gives "<" and "5" because find ignores the rest.
     */
    private static final Regex pattern = new Regex("(.*?)([\\d.]+)");

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final Function2<Double, Double, Boolean> getFunction() {
        return this.function;
    }

    private ComparisonOperator(int labelResId, String symbol, Function2<Double, Double, Boolean> function) {
        this.labelResId = labelResId;
        this.symbol = symbol;
        this.function = function;
    }

    public static final Regex getPattern() {
        return pattern;
    }

    public static final class ComparisonParser {
        // Parses text like "<=5" into a comparison; an empty operator means "<="
        public final ComparisonPredicate parse(String string) {
            if (string == null) {
                return null;
            } else {
                // find takes the first match anywhere, so "5<" matches "5" at the start with an
                // empty symbol and parses as "<=5".
                MatchResult match = ComparisonOperator.getPattern().find((CharSequence)string, 0);
                if (match == null) {
                    return null;
                } else {
                    MatchGroupCollection groups = match.getGroups();
                    String symbolText;
                    if (groups.get(1) != null) {
                        symbolText = groups.get(1).getValue();
                    } else {
                        symbolText = null;
                    }

                    String symbol = symbolText != null?symbolText:"";
                    String thresholdText = match.getGroups().get(2) != null?match.getGroups().get(2).getValue():null;
                    boolean symbolEmpty = false;
                    // A number made only of the pattern's digits and dots can still fail here, as
                    // "1.2.3" does, giving null.
                    Double parsedThreshold = thresholdText != null?StringsKt.toDoubleOrNull(thresholdText):null;
                    if (parsedThreshold == null) {
                        return null;
                    } else {
                        double threshold = parsedThreshold.doubleValue();
                        ComparisonOperator comparison;
                        if (symbol.length() != 0) {
                            symbolEmpty = false;
                        } else {
                            symbolEmpty = true;
                        }

                        if (!symbolEmpty) {
                            comparison = null;
                            // The symbol must equal an operator's symbol exactly: "< 5" keeps the
                            // space in its symbol and "-5" yields "-", so both find no operator
                            // and return null.
                            ComparisonOperator[] operators = ComparisonOperator.values();
                            int index = 0;

                            // Operators are scanned in declaration order and the first equal
                            // symbol wins; all six symbols differ, so order does not change the
                            // result.
                            for(int count = operators.length; index < count; ++index) {
                                ComparisonOperator operator = operators[index];
                                if (operator.getSymbol().equals(symbol)) {
                                    comparison = operator;
                                    break;
                                }
                            }

                            if (comparison == null) {
                                return null;
                            }
                        } else {
                            comparison = ComparisonOperator.LessOrEquals;
                        }

                        // For "<5", testing 3.0 later runs Less with threshold 5 and value 3,
                        // which is true.
                        return new ComparisonPredicate(comparison, threshold);
                    }
                }
            }
        }

        private ComparisonParser() {
        }

        public ComparisonParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
