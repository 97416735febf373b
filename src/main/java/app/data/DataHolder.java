/*
 * Plain mutable record pairing a text label with three integer values.
 */
package app.data;

public class DataHolder {

    public String label;

    public int firstValue;

    public int secondValue;

    public int thirdValue;
}
