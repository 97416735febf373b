package barcode;

/** Marks a barcode writer that reads encode hints (AppHelper's Data Matrix writer reads shape and size). */
public interface EncodeHints {
}
