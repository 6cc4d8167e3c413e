/*
 * Static string helpers: null and blank normalisation, splitting and trimming, checking and
 * building variable names, colour, HTML, URL and MIME conversions, wrapping text as
 * PlainTextSource, toasts posted to the main thread, and JSON and enum parsing. Many public
 * methods are aliases that forward to one implementation, such as emptyToNull to nullIfEmpty or
 * toast to showToast, so a change in behaviour belongs in the target method. The class keeps no
 * state beyond the compiled variable-name pattern.
 */
package com.fenvolia.taskerm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fenvolia.taskerm.json.GsonHolder;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import net.ixletro.android.taskerm.TaskerLog;

/**
 * String helpers: null/blank tests, small conversions, text sources, toasts and JSON parsing.
 */
public final class StringUtils {
    /**
     * Accepts a % and a letter, then letters, digits or underscores, ending in a letter or digit;
     * so at least two characters follow the %: "%ab1" and "%my_var" match, but "%a" and "%var_" do
     * not.
     */
    private static final Pattern VARIABLE_NAME = Pattern.compile("%[A-Za-z][A-Za-z0-9_]*[A-Za-z0-9]");

    /**
     * No instances; every member is static.
     */
    private StringUtils() {
    }

    public static String nullIfEmpty(String value) {
        // Null gives null and so does an empty string, while whitespace-only text is kept
        // (nullIfBlank drops that too).
        return value == null || value.isEmpty() ? null : value;
    }

    public static String emptyToNull(String value) {
        return nullIfEmpty(value);
    }

    public static String nullIfBlank(String value) {
        return isBlank(value) ? null : value;
    }

    public static String nullIfEquals(String value, String other) {
        // A null other never equals a non-null value, so the value comes back unchanged; ("none",
        // "none") gives null.
        return value == null || value.equals(other) ? null : value;
    }

    public static String normalize(String value) {
        // Trims first, so "  " gives null and " a " gives "a".
        return value == null ? null : nullIfEmpty(value.trim());
    }

    public static boolean isBlank(String value) {
        // trim removes every character up to U+0020, so tabs and newlines also count as blank.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean hasContent(String value) {
        return !isBlank(value);
    }

    public static boolean hasText(String value) {
        return !isBlank(value);
    }

    public static boolean hasValue(String value) {
        // Unlike isNotBlank, whitespace-only text counts as having a value.
        return value != null && !value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return hasValue(value);
    }

    public static boolean containsAny(String value, String[] parts) {
        // A null value matches nothing, and an empty parts array gives false; an empty part
        // matches any non-null value because contains("") is true.
        if (value == null) {
            return false;
        }
        for (String part : parts) {
            if (value.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Case-insensitive comparison of two trimmed values, e.g. a device name against a query. */
    public static boolean matches(String value, String query) {
        return value != null && query != null && value.trim().equalsIgnoreCase(query.trim());
    }

    public static List<String> split(String value, String[] delimiters) {
        List<String> parts = new ArrayList<>();
        if (value == null) {
            return parts;
        }
        // Joins the delimiters into one alternation, each quoted so that characters such as "." or
        // "|" are matched literally.
        StringBuilder regex = new StringBuilder();
        for (String delimiter : delimiters) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(delimiter));
        }
        // Limit -1 keeps trailing empty strings, so "a,,b," split on "," gives a, empty, b, empty;
        // text without any delimiter gives a one-element list.
        parts.addAll(Arrays.asList(value.split(regex.toString(), -1)));
        return parts;
    }

    /** The part before the first delimiter, or null when the delimiter is not there. */
    public static String substringBefore(String value, String delimiter) {
        int index = value.indexOf(delimiter);
        return index < 0 ? null : value.substring(0, index);
    }

    /** The part after the first marker; the value unchanged when the marker is not there. */
    public static String stripUntil(String value, String marker) {
        int index = value.indexOf(marker);
        return index < 0 ? value : value.substring(index + marker.length());
    }

    public static String removePrefix(String value, String prefix) {
        // Only one occurrence is removed: prefix "ab" on "abab" gives "ab".
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    public static String stripPrefix(String value, String prefix) {
        return removePrefix(value, prefix);
    }

    public static String removeSuffix(String value, String suffix) {
        // Only one occurrence is removed: "file.txt.txt" with ".txt" gives "file.txt".
        return value.endsWith(suffix) ? value.substring(0, value.length() - suffix.length()) : value;
    }

    public static String capitalizeFirst(String value) {
        // Only the first character is raised, in the device locale; the rest stays as it is.
        return value.isEmpty() ? value : value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /** "SOME_ENUM_NAME" becomes "Some Enum Name". */
    public static String toReadableName(String value) {
        StringBuilder result = new StringBuilder();
        // Empty pieces from doubled or edge underscores are skipped, so "__A__B" gives "A B"; each
        // word is lower-cased with the root locale before its first letter is raised.
        for (String word : value.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(capitalizeFirst(word.toLowerCase(Locale.ROOT)));
        }
        return result.toString();
    }

    /** Keeps only the letters and digits that a regex group name may hold. */
    public static String sanitize(String value) {
        // Underscores go too: "my_group-1" gives "mygroup1".
        return value.replaceAll("[^A-Za-z0-9]", "");
    }

    public static boolean isXml(String value) {
        // Only the first non-whitespace character is checked, so any text that starts with "<"
        // counts.
        return value != null && value.trim().startsWith("<");
    }

    public static boolean isValidVariableName(String name) {
        return name != null && VARIABLE_NAME.matcher(name).matches();
    }

    public static boolean isValidVariableKey(String key) {
        return isValidVariableName(key);
    }

    /**
     * Turns text into a variable name: runs of other characters become "_", optionally lower
     * case, behind the prefix and optionally a "%".
     */
    public static String toVariableName(String text, String prefix, boolean lowercase, boolean withPercent) {
        // "Battery Level!" with prefix "my", lowercase and withPercent becomes "Battery_Level_",
        // then "Battery_Level" once edge underscores are trimmed, then "%mybattery_level"; the
        // prefix itself isn't cleaned.
        String name = text.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_+|_+$", "");
        if (lowercase) {
            name = name.toLowerCase(Locale.ROOT);
        }
        if (prefix != null) {
            name = prefix + name;
        }
        return withPercent ? "%" + name : name;
    }

    public static String toVariableName$default(String text, String prefix, boolean lowercase, boolean withPercent, int mask, Object marker) {
        // Each set bit of mask puts a default in place of one argument: bit 1 a null prefix, bits
        // 2 and 4 false; marker is ignored. Mask 6 keeps the prefix but turns lowercase and
        // withPercent off.
        return toVariableName(text, (mask & 1) != 0 ? null : prefix, (mask & 2) != 0 ? false : lowercase, (mask & 4) != 0 ? false : withPercent);
    }

    public static Integer parseColor(String value) {
        String color = value.trim();
        try {
            // A missing # is added, so "ff0000" and "#ff0000" give the same colour int; text that
            // Color.parseColor can't read gives null instead of its IllegalArgumentException.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static CharSequence toFormatted(String html) {
        return fromHtml(html);
    }

    public static String urlEncode(String value) {
        try {
            // Form encoding: a space becomes "+", so "a b&c" gives "a+b%26c". UTF-8 is always
            // supported, so the catch only satisfies the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Encodes everything but the scheme separator, e.g. "task:My Task" gives "task:My%20Task". */
    public static String encodeForUri(String value) {
        // Characters that are neither unreserved nor ":" are percent-encoded, "/" and "?"
        // included.
        return Uri.encode(value, ":");
    }

    public static Uri toUri(String value) {
        // toUri, parseUri and asUri make the same call; Uri.parse doesn't validate, so malformed
        // text still gives a Uri.
        return Uri.parse(value);
    }

    public static Uri parseUri(String value) {
        return Uri.parse(value);
    }

    public static Uri asUri(String value) {
        return Uri.parse(value);
    }

    /** A MIME type given as is ("text/plain"), or the type of a file name's extension. */
    public static String mimeTypeOf(String value) {
        // Word characters, dots, plus and minus on both sides of one slash, so
        // "application/vnd.api+json" comes back as is.
        if (value.matches("[\\w.+-]+/[\\w.+-]+")) {
            return value;
        }
        // Otherwise the text after the last dot is looked up in lower case: "photo.JPG" looks up
        // "jpg", and text without a dot, such as "pdf", is itself the extension; an extension
        // MimeTypeMap doesn't know gives null.
        int dot = value.lastIndexOf('.');
        String extension = dot < 0 ? value : value.substring(dot + 1);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public static List<MatchResult> findAllMatches(String value, String regex) {
        // The lazy sequence is collected at once, from index 0, into every non-overlapping match;
        // empty when there is none.
        return SequencesKt.toList(new Regex(regex).findAll(value, 0));
    }

    public static PlainTextSource plainText(String value) {
        // plainText through toMessage only differ in name: each hands the string unchanged to a
        // new PlainTextSource, and htmlText doesn't convert the markup.
        return new PlainTextSource(value);
    }

    public static PlainTextSource asLiteral(String value) {
        return new PlainTextSource(value);
    }

    public static PlainTextSource asTextSource(String value) {
        return new PlainTextSource(value);
    }

    public static PlainTextSource getArgString(String value) {
        return new PlainTextSource(value);
    }

    public static PlainTextSource htmlText(String html) {
        return new PlainTextSource(html);
    }

    public static PlainTextSource toMessage(String message) {
        return new PlainTextSource(message);
    }

    public static PlainTextSource toTextSource(String value) {
        // Null-aware: null gives null rather than a source.
        return value == null ? null : new PlainTextSource(value);
    }

    /** A string resource looked up by name and formatted with args; null if there is none. */
    public static String getStringResource(String name, Context context, Object[] args) {
        // getIdentifier returns 0 when the package has no string by that name; args fill the
        // format placeholders.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id, args);
    }

    public static void toast(String message, Context context) {
        // Both toast overloads and showMessage end in showToast; the int overload reads the
        // resource on the calling thread first.
        showToast(message, context);
    }

    public static void toast(int messageResId, Context context) {
        showToast(context.getString(messageResId), context);
    }

    public static void showMessage(String message, Context context) {
        showToast(message, context);
    }

    /** Shows a long toast; from any thread, as it is posted to the main thread. */
    public static void showToast(final String message, Context context) {
        // The Runnable runs later, so it keeps the application context; a context without one is
        // used directly.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toasts need a Looper thread; posting to the main looper lets worker threads call this,
        // and the toast appears after the current main-thread work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void log(String message, Context context) {
        // The tag is the context's simple class name.
        TaskerLog.log(context.getClass().getSimpleName(), message);
    }

    public static void copyToClipboard(String text, Context context) {
        // Without a clipboard service nothing is copied and no error is raised.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The text doubles as the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /** Parses JSON with the app's Gson, or with one that has the given (type, adapter) pairs. */
    public static <T> T fromJson(String json, Class<T> type, Pair<?, ?>... typeAdapters) {
        if (typeAdapters.length == 0) {
            return GsonHolder.get().fromJson(json, type);
        }
        // With adapters, a new Gson is built on every call from a fresh GsonBuilder that has only
        // these registrations, so nothing set on the shared instance applies; each Pair's first
        // value must be a Type, such as a Class, or the cast throws ClassCastException.
        GsonBuilder builder = new GsonBuilder();
        for (Pair<?, ?> adapter : typeAdapters) {
            builder.registerTypeAdapter((Type) adapter.getFirst(), adapter.getSecond());
        }
        return builder.create().fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type, Pair<?, ?>... typeAdapters) {
        return fromJson(json, type, typeAdapters);
    }

    /** The constant named by value; otherwise what onError gives for the failure. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Enum<?> parseEnum(String value, Class<? extends Enum> type, Function1<Throwable, ? extends Enum<?>> onError) {
        try {
            // Enum.valueOf needs the exact, case-sensitive constant name; the raw casts get past
            // the wildcard class type.
            return Enum.valueOf((Class) type, value);
        } catch (IllegalArgumentException e) {
            // Only an unknown name gets here; whatever onError returns, null included, is the
            // result.
            return onError.invoke(e);
        }
    }

    /** Logs a value that names no constant and gives null for it. */
    public static final class EnumParseCallback implements Function1<Throwable, Enum<?>> {
        /**
         * The callback holds no state, so one shared instance serves every caller.
         */
        public static final EnumParseCallback INSTANCE = new EnumParseCallback();

        @Override
        public Enum<?> invoke(Throwable error) {
            TaskerLog.debug("StringUtils", "parseEnum: " + error.getMessage());
            return null;
        }
    }
}
