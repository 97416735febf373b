// Stands in for an R8-renamed library type (not served): the thing a ClickDelegate click is about.
package click;

public interface ClickTarget {
}
