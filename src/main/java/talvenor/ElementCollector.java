/*
 * Collects matching elements during a traversal. Only head does work, so each element is tested
 * once when visited. Matches are appended in the order head is called, and nodes that are not
 * Elements, such as text, are skipped.
 */
package talvenor;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Adds each visited Element that the evaluator accepts, tested against root, to matches.
 */
public class ElementCollector implements NodeVisitor {
    public final Element root;
    public final Elements matches;
    public final org.jsoup.select.Evaluator evaluator;

    public ElementCollector(Element root, Elements matches, org.jsoup.select.Evaluator evaluator) {
        this.root = root;
        this.matches = matches;
        this.evaluator = evaluator;
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof Element) {
            Element el = (Element)node;
            if (this.evaluator.matches(this.root, el)) {
                this.matches.add(el);
            }
        }

    }

    @Override
    public void tail(Node node, int depth) {
    }
}
