/*
 * Turns a font-family XML resource into a parse result, reading it with an XmlPullParser that sits
 * before the root element. readFontFamily moves to the root start tag and reads its attributes. If
 * a provider authority, package and query are all present, it consumes the rest of the element,
 * loads certificate sets through loadCertificates and decodeCertificates, and returns a provider
 * request. Otherwise it gathers each font child into a FontFileInfo and returns them together.
 * skip consumes an element with all of its children, so the parser stays aligned on end tags.
 */
package app.common;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

    // Parses a font-family resource into either a font provider request or a list of font files.
    // Returns null when the family holds no fonts.
    public static FontResourceParser.FontParseResult readFontFamily(XmlPullParser parser, Resources resources)
        throws XmlPullParserException, IOException {
        int type;
        // Events before the first start tag are passed over; reaching the end of the document
        // first triggers the exception below.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Skip through all the comment, text section, etc.
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // require throws unless the current event is a start tag named font-family, in any
        // namespace.
        parser.require(XmlPullParser.START_TAG, null /* namespace */, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
            // Indices read here: 0 authority, 4 package, 5 query, 1 certificates, 2 strategy
            // (default 1), 3 timeout (default 500), 6 system family name.
            final String authority = array.getString(0);
            final String packageName = array.getString(4);
            final String query = array.getString(5);
            final int certsId = array.getResourceId(1, 0);
            final int strategy = array.getInteger(2, 1);
            final int timeoutMs = array.getInteger(3, 500);
            final String systemFontFamilyName = array.getString(6);
            // All values are copied out before recycling; the TypedArray must not be read after
            // this.
            array.recycle();

            // Authority, package and query must all be non-null for a provider family. If any one
            // is missing, the element is read as a list of font files.
            if (authority != null && packageName != null && query != null) {
                // The children of a provider family are consumed without being read.
                while (parser.next() != XmlPullParser.END_TAG) {
                    skip(parser);
                }
                final List<List<byte[]>> certs = loadCertificates(resources, certsId);
                return new FontResourceParser.ProviderFontResult(
                    new androidx.core.provider.FontRequest(authority, packageName, query, certs),
                    strategy, timeoutMs, systemFontFamilyName
                );
            }

            final List<FontResourceParser.FontFileInfo> fonts = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if (tag.equals("font")) {
                    TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                        androidx.core.R.styleable.FontFamilyFont);
                    // Each font attribute has two possible indices, and the lower one is used only
                    // when the higher one is absent. For example, only index 1 set to 700 gives
                    // weight 700, and neither set gives 400.
                    int weightAttr = fontArray.hasValue(8) ? 8 : 1;
                    final int weight = fontArray.getInt(weightAttr, 400);
                    int italicAttr = fontArray.hasValue(6) ? 6 : 2;
                    // Italic is true only when the value is exactly 1; the default 0 and any other
                    // number give false.
                    final boolean isItalic = 1 == fontArray.getInt(italicAttr, 0);

                    int ttcIndexAttr = fontArray.hasValue(9) ? 9 : 3;
                    int varSettingsAttr = fontArray.hasValue(7) ? 7 : 4;
                    final String variationSettings = fontArray.getString(varSettingsAttr);
                    final int ttcIndex = fontArray.getInt(ttcIndexAttr, 0);
                    int resourceAttr = fontArray.hasValue(5) ? 5 : 0;
                    final int resourceId = fontArray.getResourceId(resourceAttr, 0);
                    // The same attribute is read both as a resource id and as a string. A value
                    // that is not a reference leaves resourceId at 0.
                    final String filename = fontArray.getString(resourceAttr);
                    fontArray.recycle();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skip(parser);
                    }
                    fonts.add(new FontResourceParser.FontFileInfo(filename, weight, isItalic, variationSettings,
                        ttcIndex, resourceId));
                } else {
                    // Unknown child tags are consumed together with everything nested inside them.
                    skip(parser);
                }
            }
            if (fonts.isEmpty()) {
                // An empty font family gives no result.
                return null;
            }
            return new FontResourceParser.FontFilesResult(fonts.toArray(new FontResourceParser.FontFileInfo[0]));
        } else {
            skip(parser);
            return null;
        }
    }

    // Reads the certificate sets of a font provider. When the first item is a reference,
    // every item points to its own array of certificates.
    public static List<List<byte[]>> loadCertificates(Resources resources, int certificatesId) {
        // A zero id means no certificates were given, so an empty list is returned without
        // touching resources.
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }

            List<List<byte[]>> result = new ArrayList<>();
            // Only the first item's type decides the layout. With references, each nonzero id
            // names a string array that becomes one set and zero ids are dropped, so two
            // references give two inner lists. Otherwise the whole array is a single set.
            if (TypedArrayCompat.getAttributeType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    if (certId != 0) {
                        String[] rawCerts = resources.getStringArray(certId);
                        result.add(decodeCertificates(rawCerts));
                    }
                }
            } else {
                String[] rawCerts = resources.getStringArray(certificatesId);
                result.add(decodeCertificates(rawCerts));
            }
            return result;
        } finally {
            // Recycling in finally releases the array on every return path and on exceptions.
            typedArray.recycle();
        }
    }

    // Given the array of Base64 encoded certificates, decodes the certificates into byte[].
    public static List<byte[]> decodeCertificates(String[] rawCerts) {
        List<byte[]> result = new ArrayList<>();
        for (String rawCert : rawCerts) {
            // Malformed Base64 makes decode throw IllegalArgumentException, which propagates to
            // the caller. An empty input array gives an empty list.
            byte[] certBytes = Base64.decode(rawCert, Base64.DEFAULT);
            result.add(certBytes);
        }
        return result;
    }

    // Skip the current entry in the parser.
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Expects the parser on a start tag. Depth starts at 1, rises on each nested start tag and
        // falls on each end tag, so the loop stops on the matching end tag. Other events leave
        // depth unchanged.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    // The base type for possible results of parsing a font resource.
    public interface FontParseResult {
    }

    // A font family served by a font provider.
    public static final class ProviderFontResult implements FontResourceParser.FontParseResult {
        public final androidx.core.provider.FontRequest provider;
        /**
         * The strategy and timeout come from the family element, defaulting to 1 and 500 when
         * unset.
         */
        public final int strategy;
        public final int timeoutMs;
        public final String systemFontFamilyName;

        public ProviderFontResult(androidx.core.provider.FontRequest provider, int strategy, int timeoutMs,
                                  String systemFontFamilyName) {
            this.provider = provider;
            this.strategy = strategy;
            this.timeoutMs = timeoutMs;
            this.systemFontFamilyName = systemFontFamilyName;
        }
    }

    // The object represents a font element in font xml file.
    public static final class FontFileInfo {
        /**
         * Holds the string form of the font's file attribute, not a parsed Uri.
         */
        public final String uri;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFileInfo(String uri, int weight, boolean italic,
                            String variationSettings, int ttcIndex, int resourceId) {
            this.uri = uri;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    // A font family given as a list of font files.
    public static final class FontFilesResult implements FontResourceParser.FontParseResult {
        public final FontResourceParser.FontFileInfo[] fontFiles;

        public FontFilesResult(FontResourceParser.FontFileInfo[] files) {
            fontFiles = files;
        }
    }

    public static class TypedArrayCompat {
        public static int getAttributeType(TypedArray a, int index) {
            // Returns a TypedValue type constant; loadCertificates compares it with
            // TYPE_REFERENCE.
            return a.getType(index);
        }
    }
}
