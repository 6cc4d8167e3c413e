/*
 * Builds Android IntentFilter objects for one activity of an installed package by reading that
 * package's manifest, and applies the first of them to an Intent. The manifest is loaded once, on
 * the first getDocument call: the APK path comes from App, the AndroidManifest.xml entry is read
 * from the zip, decoded by BinaryXmlDecoder into text and parsed with Jsoup. getIntentFilters
 * queries that document and fills one IntentFilter per intent-filter element, using the adder
 * lambdas for action and category names and inline code for data elements. applyFilterToIntent
 * calls getIntentFilters and copies action, categories, data URI and type onto the caller's
 * Intent.
 */
package com.fenvolia.taskerm.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PatternMatcher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.util.App;
import com.fenvolia.taskerm.util.ResourceStrings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

import net.ixletro.android.taskerm.TaskerLog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ManifestIntentParser {
    /**
     * Property metadata for the document delegate, indexed by getDocument; the document itself
     * comes only from document$delegate.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ManifestIntentParser.class), "document", "getDocument()Lorg/jsoup/nodes/Document;"))};
    private final Context context;
    /**
     * Holds the lazily loaded manifest; its value can be null, which getIntentFilters treats as a
     * package with no filters.
     */
    private final Lazy document$delegate;
    private final String packageName;

    /**
     * The first call runs the loader set up in the constructor; later calls return the same stored
     * result, a null one included.
     */
    public final Document getDocument() {
        Lazy lazy = this.document$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (Document) lazy.getValue();
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns an empty list when the document is null, the activity isn't found or it has no
     * intent-filter elements; otherwise one IntentFilter per element, in document order, even when
     * an element adds nothing to its filter.
     */
    public final List<IntentFilter> getIntentFilters(String activityClassName) {
        List emptyList;
        int collectionSizeOrDefault;
        Intrinsics.checkParameterIsNotNull(activityClassName, "activityClassName");
        emptyList = CollectionsKt.emptyList();
        Document document = getDocument();
        if (document == null) {
            return emptyList;
        }
        // Matches the first activity element whose name attribute equals activityClassName exactly
        // as written in the decoded manifest.
        Element activityElement = document.selectFirst("activity[name=" + activityClassName + "]");
        if (activityElement == null) {
            return emptyList;
        }
        Elements intentFilters = activityElement.select("intent-filter");
        if (intentFilters.isEmpty()) {
            return emptyList;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) intentFilters, "intentFilters");
        Iterable<Element> elementCastedIterable = intentFilters;
        // Elements is a collection, so its size becomes the list's initial capacity; 10 is only
        // the fallback for iterables that aren't collections.
        collectionSizeOrDefault = CollectionsKt.collectionSizeOrDefault(elementCastedIterable, 10);
        ArrayList filters = new ArrayList(collectionSizeOrDefault);
        for (Element element : elementCastedIterable) {
            Element intentFilter = element;
            IntentFilter filter = new IntentFilter();
            // The adder reads child elements of this intent-filter and writes into this filter;
            // actions are added before categories, each in document order.
            ManifestIntentParser.ManifestAttributeAdder attributeAdder = new ManifestIntentParser.ManifestAttributeAdder(intentFilter, filter);
            ManifestIntentParser.ActionFilterAdder actionFilterAdder = ManifestIntentParser.ActionFilterAdder.INSTANCE;
            ManifestIntentParser.CategoryFilterAdder categoryFilterAdder = ManifestIntentParser.CategoryFilterAdder.INSTANCE;
            attributeAdder.addAttributes("action", actionFilterAdder);
            attributeAdder.addAttributes("category", categoryFilterAdder);
            Elements select = intentFilter.select("data");
            Intrinsics.checkExpressionValueIsNotNull((Object) select, "intentFilter.select(\"data\")");
            // All data elements of one intent-filter accumulate into the same IntentFilter, so
            // types, schemes, authorities and paths from separate data tags end up in the same
            // lists.
            for (Element element2 : select) {
                Element it = element2;
                String attrMimeType = it.attr("mimetype");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrMimeType, "it");
                // Jsoup returns an empty string for a missing attribute, which is mapped to null
                // so the attribute is skipped; the same pattern repeats for each data attribute
                // below.
                if (!(attrMimeType.length() > 0)) {
                    attrMimeType = null;
                }
                if (attrMimeType != null) {
                    try {
                        // addDataType throws MalformedMimeTypeException for a value it can't parse
                        // as a MIME type; that value is dropped while the rest of the data element
                        // is still read.
                        filter.addDataType(attrMimeType);
                    } catch (IntentFilter.MalformedMimeTypeException e) {
                        // Invalid MIME types are skipped.
                    }
                }
                String attrScheme = it.attr("scheme");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrScheme, "it");
                if (!(attrScheme.length() > 0)) {
                    attrScheme = null;
                }
                if (attrScheme != null) {
                    filter.addDataScheme(attrScheme);
                }
                String attrHost = it.attr("host");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrHost, "it");
                if (!(attrHost.length() > 0)) {
                    attrHost = null;
                }
                String attrPort = it.attr("port");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrPort, "it");
                if (!(attrPort.length() > 0)) {
                    attrPort = null;
                }
                // An authority is added only when a host is present: a port without a host is
                // ignored, and a null port adds the host with no port.
                if (attrHost != null) {
                    filter.addDataAuthority(attrHost, attrPort);
                }
                String attrPath = it.attr("path");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrPath, "it");
                if (!(attrPath.length() > 0)) {
                    attrPath = null;
                }
                if (attrPath != null) {
                    // The second argument is the PatternMatcher type: 0 literal, 1 prefix and 2
                    // simple glob, used for path, pathprefix and pathpattern in turn.
                    filter.addDataPath(attrPath, 0);
                }
                String attrPathPrefix = it.attr("pathprefix");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrPathPrefix, "it");
                if (!(attrPathPrefix.length() > 0)) {
                    attrPathPrefix = null;
                }
                if (attrPathPrefix != null) {
                    filter.addDataPath(attrPathPrefix, 1);
                }
                String attrPathPattern = it.attr("pathpattern");
                Intrinsics.checkExpressionValueIsNotNull((Object) attrPathPattern, "it");
                if (!(attrPathPattern.length() > 0)) {
                    attrPathPattern = null;
                }
                if (attrPathPattern != null) {
                    filter.addDataPath(attrPathPattern, 2);
                }
            }
            filters.add(filter);
        }
        return filters;
    }

    /**
     * Does nothing when activityClassName is null or no filters are found. Only the first filter
     * is used, and from it only the first action, scheme, authority, path and type, plus its
     * categories; any throwable is logged, not propagated.
     */
    public final void applyFilterToIntent(String activityClassName, Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (activityClassName == null) {
            return;
        }
        try {
            List<IntentFilter> intentFilters = getIntentFilters(activityClassName);
            if (intentFilters.isEmpty()) {
                return;
            }
            IntentFilter toUse = (IntentFilter) CollectionsKt.firstOrNull(intentFilters);
            if (toUse == null) {
                return;
            }
            // getAction(0) has no entry to return when the filter lists no actions, so it goes
            // through tryOrNull$default and only a non-null result is set; scheme, authority, path
            // and type below are read the same way.
            String actionToUse = (String) ResourceStrings.tryOrNull$default(null, () -> toUse.getAction(0), 1, null);
            if (actionToUse != null) {
                intent.setAction(actionToUse);
            }
            Iterator<String> it = toUse.categoriesIterator();
            Intrinsics.checkExpressionValueIsNotNull((Object) it, "toUse.categoriesIterator()");
            while (it.hasNext()) {
                intent.addCategory(it.next());
            }
            Uri.Builder builder = new Uri.Builder();
            String scheme = (String) ResourceStrings.tryOrNull$default(null, () -> toUse.getDataScheme(0), 1, null);
            // The URI is only built when the filter supplies a scheme, an authority or a path.
            boolean noData = true;
            if (scheme != null) {
                builder.scheme(scheme);
                noData = false;
            }
            IntentFilter.AuthorityEntry authorityEntry = (IntentFilter.AuthorityEntry) ResourceStrings.tryOrNull$default(null, () -> toUse.getDataAuthority(0), 1, null);
            if (authorityEntry != null) {
                noData = false;
                builder.authority(authorityEntry.getHost());
                // getPort is negative when the authority has no port, so only a port of 0 or more
                // is written.
                Integer positivePort = authorityEntry.getPort();
                if (positivePort.intValue() < 0) {
                    positivePort = null;
                }
                if (positivePort != null) {
                    int port = positivePort.intValue();
                    // encodedAuthority replaces the authority set above: host example.com with
                    // port 8080 gives example.com:8080, while with no port the plain host stays.
                    builder.encodedAuthority(authorityEntry.getHost() + ":" + port);
                }
            }
            PatternMatcher path = (PatternMatcher) ResourceStrings.tryOrNull$default(null, () -> toUse.getDataPath(0), 1, null);
            if (path != null) {
                noData = false;
                // getPath returns the stored pattern text, so a prefix or glob entry goes into the
                // URI as that literal text.
                builder.path(path.getPath());
            }
            Uri uri = null;
            // build is skipped when nothing was set, so an intent with only a type gets no empty
            // URI.
            if (!noData) {
                uri = builder.build();
            }
            String dataType = (String) ResourceStrings.tryOrNull$default(null, () -> toUse.getDataType(0), 1, null);
            // Intent.setData clears any type and setType clears any data, so when both exist they
            // must go through setDataAndType; setting one alone also clears the other.
            if (uri == null || dataType == null) {
                if (uri != null) {
                    intent.setData(uri);
                } else if (dataType != null) {
                    intent.setType(dataType);
                }
            } else {
                intent.setDataAndType(uri, dataType);
            }
        } catch (Throwable e) {
            // Steps already applied, such as the action and categories, remain on the intent when
            // a later step throws.
            TaskerLog.error("ManPar", "Couldn't parse manifest", e);
        }
    }

    public ManifestIntentParser(Context context, String packageName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        this.context = context;
        this.packageName = packageName;
        // The loader runs once per instance on first access to the document, not during
        // construction.
        this.document$delegate = LazyKt.lazy(new Function0<Document>() {
            @Override
            public Document invoke() {
                return (Document) ResourceStrings.tryOrNull$default(null, new Function0<Document>() {
                    @Override
                    public Document invoke() {
                        try {
                            // Errors from locating the APK, opening the zip, reading or decoding
                            // are rethrown unchanged to the enclosing tryOrNull$default call.
                            String apk = new App(getContext(), ManifestIntentParser.this.packageName).getApk();
                            // Both the zip file and the entry stream are closed when the block
                            // exits; getEntry gives null when the archive has no
                            // AndroidManifest.xml, and getInputStream then throws.
                            try (ZipFile file = new ZipFile(apk);
                                 InputStream inputStream = file.getInputStream(file.getEntry("AndroidManifest.xml"))) {
                                Intrinsics.checkExpressionValueIsNotNull(inputStream, "stream");
                                // The whole manifest is read into memory before BinaryXmlDecoder
                                // turns it into text Jsoup can parse.
                                return Jsoup.parse(BinaryXmlDecoder.decode(ByteStreamsKt.readBytes(inputStream)));
                            }
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }
                }, 1, null);
            }
        });
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time; the RuntimeException return
        // type lets callers write throw sneakyThrow(e) so the compiler treats that branch as
        // ending.
        throw (T) thrown;
    }

    /**
     * Stateless two-argument function handed to addAttributes to add each name as a category; the
     * one INSTANCE serves every filter.
     */
    static final class CategoryFilterAdder extends Lambda<Unit> implements Function2<IntentFilter, String, Unit> {
        public static final CategoryFilterAdder INSTANCE = new CategoryFilterAdder();

        CategoryFilterAdder() {
            super(2);
        }

        @Override
        public Unit invoke(IntentFilter intentFilter, String str) {
            add(intentFilter, str);
            return Unit.INSTANCE;
        }

        public final void add(IntentFilter adder, String it) {
            Intrinsics.checkParameterIsNotNull(adder, "receiver$0");
            Intrinsics.checkParameterIsNotNull(it, "it");
            adder.addCategory(it);
        }
    }

    /**
     * Same shape as CategoryFilterAdder, but adds each name as an action.
     */
    static final class ActionFilterAdder extends Lambda<Unit> implements Function2<IntentFilter, String, Unit> {
        public static final ActionFilterAdder INSTANCE = new ActionFilterAdder();

        ActionFilterAdder() {
            super(2);
        }

        @Override
        public Unit invoke(IntentFilter intentFilter, String str) {
            add(intentFilter, str);
            return Unit.INSTANCE;
        }

        public final void add(IntentFilter adder, String it) {
            Intrinsics.checkParameterIsNotNull(adder, "receiver$0");
            Intrinsics.checkParameterIsNotNull(it, "it");
            adder.addAction(it);
        }
    }

    /**
     * Binds one manifest intent-filter element to the IntentFilter being filled; addAttributes
     * selects child elements by tag name and hands each element's name to the given adder together
     * with that filter.
     */
    static final class ManifestAttributeAdder extends Lambda<Unit> implements Function2<String, Function2<? super IntentFilter, ? super String, Unit>, Unit> {
        final Element $intentFilter;
        final IntentFilter $intentFilterSystem;

        ManifestAttributeAdder(Element element, IntentFilter intentFilter) {
            super(2);
            this.$intentFilter = element;
            this.$intentFilterSystem = intentFilter;
        }

        @Override
        public Unit invoke(String type, Function2<? super IntentFilter, ? super String, Unit> blockToAdd) {
            addAttributes(type, blockToAdd);
            return Unit.INSTANCE;
        }

        public final void addAttributes(String type, Function2<? super IntentFilter, ? super String, Unit> blockToAdd) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(blockToAdd, "blockToAdd");
            Elements toAdd = this.$intentFilter.select(type);
            Intrinsics.checkExpressionValueIsNotNull((Object) toAdd, "toAdd");
            Iterator it = toAdd.iterator();
            while (it.hasNext()) {
                // Jsoup's attr returns an empty string, not null, when name is missing, so such an
                // element still passes an empty string to blockToAdd.
                String attr = ((Element) it.next()).attr("name");
                if (attr != null) {
                    blockToAdd.invoke(this.$intentFilterSystem, attr);
                }
            }
        }
    }
}
