package talvenor;

import org.jsoup.nodes.g_2;
import org.jsoup.nodes.j_2;
import org.jsoup.select.Elements;

/**
 * Adds each visited g_2 that the evaluator accepts, tested against root, to matches.
 */
public class ElementCollector implements NodeVisitor {
    public final g_2 root;
    public final Elements matches;
    public final org.jsoup.select.b evaluator;

    public ElementCollector(g_2 root, Elements matches, org.jsoup.select.b evaluator) {
        this.root = root;
        this.matches = matches;
        this.evaluator = evaluator;
    }

    @Override
    public void head(j_2 node, int depth) {
        if (node instanceof g_2) {
            g_2 el = (g_2)node;
            if (this.evaluator.a(this.root, el)) {
                this.matches.add(el);
            }
        }

    }

    @Override
    public void tail(j_2 node, int depth) {
    }
}
