package app.util;

/**
 * Data Matrix Text encodation (mode 2): the C40 scheme of {@link AppUtils} with lower-case letters
 * in the basic set and upper-case letters in shift set 3.
 */
public class TextEncoder extends AppUtils {

    @Override
    public int getEncodingMode() {
        return 2;
    }

    @Override
    public int encodeChar(char c, StringBuilder builder) {
        if (c == ' ') {
            builder.append('\u0003');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            builder.append((char) (c - '0' + 4));
            return 1;
        }
        if (c >= 'a' && c <= 'z') {
            builder.append((char) (c - 'a' + 14));
            return 1;
        }
        if (c < ' ') {
            builder.append('\u0000');
            builder.append(c);
            return 2;
        }
        if (c >= '!' && c <= '/') {
            builder.append('\u0001');
            builder.append((char) (c - '!'));
            return 2;
        }
        if (c >= ':' && c <= '@') {
            builder.append('\u0001');
            builder.append((char) (c - ':' + 15));
            return 2;
        }
        if (c >= '[' && c <= '_') {
            builder.append('\u0001');
            builder.append((char) (c - '[' + 22));
            return 2;
        }
        if (c == '`') {
            builder.append('\u0002');
            builder.append('\u0000');
            return 2;
        }
        if (c >= 'A' && c <= 'Z') {
            builder.append('\u0002');
            builder.append((char) (c - 'A' + 1));
            return 2;
        }
        if (c >= '{' && c <= '\u007f') {
            builder.append('\u0002');
            builder.append((char) (c - '{' + 27));
            return 2;
        }
        // Upper shift (shift 2, value 30), then the character less 128.
        builder.append("\u0001\u001e");
        return encodeChar((char) (c - 128), builder) + 2;
    }
}
