/*
 * Combines several arrays element by element into one output array. runAction checks that the
 * array names are valid and the arrays have equal sizes, then builds one string per row. A row is
 * either joined with a joiner or filled into a MessageFormat pattern. mapRows turns the list of
 * arrays into rows, and both join modes use it. The result is stored as one joined variable or as
 * a list.
 */
package com.fenvolia.taskerm.action.variable

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.escapeForJson
import com.fenvolia.taskerm.util.looksLikeJson
import com.fenvolia.taskerm.util.nullIfEmpty
import java.text.MessageFormat
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.StructuredData
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.ValueEvaluator

class JoinArraysAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<JoinArrayInput, *, *>
) : TaskerActionExecutor<JoinArrayInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: JoinArrayInput): SimpleResult {
        val namesArray = input.namesArray ?: return ResultFactory.error("No input arrays defined")
        // An empty name list gets its own error, so the later first() calls on sizes and values
        // always have an element.
        if (namesArray.isEmpty()) return ResultFactory.error("No input arrays defined: 0")
        namesArray.forEach {
            // Each name must be a variable reference starting with "%". The first bad name ends
            // the action.
            if (!it.startsWith("%")) return ResultFactory.error("Invalid array name: $it")
        }
        val values = namesArray.map { arrayName ->
            ValueEvaluator.getArrayValues(service, arrayName, true, false, taskVars)
        }

        val sizes = values.map { it.size }
        // Every size is compared with the first one. For example, sizes [3, 3, 2] fail at index 2,
        // and the error names the first array and the third.
        sizes.first().let { firstSize ->
            sizes.forEachIndexed { index, size ->
                if (size != firstSize) return ResultFactory.error("All arrays must be the same size. ${namesArray.first()} has ${values.first().size} elements while ${namesArray[index]} has $size elements")
            }
        }

        val outputArrayName = input.outputArrayName ?: return ResultFactory.error("Didn't specify an output array")
        val mergeType = input.mergeType ?: return ResultFactory.error("Didn't specify Join type")
        val resultList: List<String> = when (mergeType) {
            MergeType.Simple -> {
                val joiner = input.joiner
                    ?: return ResultFactory.error("Didn't specify a joiner for simple join")
                values.joinRows(joiner)
            }
            MergeType.Formatted -> {
                val format = input.format
                    ?: return ResultFactory.error("Didn't specify a format to join with")
                formatRows(values, namesArray, format, taskVars, input.replaceVariablesInArrays ?: false)
            }
        }
        // If the output joiner is non-empty, all rows go into one variable. Otherwise the rows are
        // stored as a list.
        input.outputArrayJoiner.nullIfEmpty()?.let {
            storeVariable(outputArrayName, resultList.joinToString(it), evalValues = true)
        } ?: storeVariableList(outputArrayName, resultList)
        return SuccessResult()
    }

    /**
     * Row i holds element i of every array, in the order the names were given. For example, [[a,
     * b], [1, 2]] gives rows [a, 1] and [b, 2].
     */
    private fun List<List<String>>.mapRows(transform: List<String>.() -> String): List<String> {
        val result = mutableListOf<String>()
        // The row count comes from the first array, which depends on the equal-size check in
        // runAction.
        for (index in first().indices) {
            val temp = mutableListOf<String>()
            for (values in this) {
                temp.add(values[index])
            }
            result.add(transform.invoke(temp))
        }
        return result
    }

    private fun List<List<String>>.joinRows(joiner: String) = mapRows {
        joinToString(joiner)
    }

    /**
     * Quotes and braces are escaped so MessageFormat keeps them as text. For example, "it's {x}"
     * becomes "it''s '{'x'}'".
     */
    private fun quoteForMessageFormat(text: String) = text
        .replace("'", "''")
        .replace("{", "'{'")
        .replace("}", "'}'")

    private fun formatRows(rowsValues: List<List<String>>, names: List<String>, format: String, taskVars: Bundle, replaceVariablesInArrays: Boolean): List<String> {
        // Quoting runs first, so the {n} placeholders added below are the only ones MessageFormat
        // reads.
        var modifiedFormat = quoteForMessageFormat(format)
        val namesIndexes = names.mapIndexed{ index, name ->
            name to index
        }.toMap()
        // Longer names are replaced first. With %a and %ab, replacing %a first would turn %ab into
        // {0}b.
        names.sortedByDescending{ it.length }.forEach {
            modifiedFormat = modifiedFormat.replace(it, "{${namesIndexes[it]}}")
        }

        // The alternation lists longer names first for the same prefix reason, so %ab is matched
        // whole.
        val nameRegex = Regex(names.sortedByDescending { it.length }.joinToString("|") { Regex.escape(it) })

        // A format that looks like JSON makes variable expansion use JSON mode and JSON-escapes
        // the inserted values.
        val requiresJson = format.looksLikeJson()

        return rowsValues.mapRows {
            var formatInner = modifiedFormat
            val replaceVariables = {
                if(formatInner.contains("%")) {
                    formatInner = ValueEvaluator.doReplacements(
                        service,
                        formatInner,
                        false,
                        false,
                        true,
                        false,
                        if (requiresJson) StructuredData.Type.JSON else null,
                        taskVars
                    )
                }
            }
            // Variables are expanded only in the literal text between array names, so array values
            // are not expanded. Each literal is quoted afterwards.
            if(!replaceVariablesInArrays) {
                val placeholders = nameRegex.findAll(format).map { "{${namesIndexes[it.value]}}" }.toList()
                val literals = nameRegex.split(format).map { literal ->
                    formatInner = literal
                    replaceVariables()
                    quoteForMessageFormat(formatInner)
                }
                // split gives one more literal than there are placeholders, so literals and
                // placeholders alternate, starting and ending with a literal.
                formatInner = literals.first() + placeholders.indices.joinToString("") { placeholders[it] + literals[it + 1] }
            }
            // Placeholder {n} receives the row's value from the nth named array.
            formatInner = MessageFormat.format(formatInner, *map { if (requiresJson) it.escapeForJson() else it }.toTypedArray())
            //reinject any asked arrays
            val doubleVars = ValueEvaluator.getReferencedVars(formatInner).filter{ it.startsWith("%%") }.map {
                val value = ValueEvaluator.getVariableValue(service, it.substring(1), taskVars)
                it to value
            }
            doubleVars.forEach { (name, value) -> formatInner = formatInner.replace(name, value)}
            // In this mode, expansion runs after the values are inserted, so variable references
            // inside array values are expanded too.
            if(replaceVariablesInArrays) {
                replaceVariables()
            }
            formatInner
        }
    }
}
