package talvenor;

import org.jsoup.nodes.j_2;

/**
 * Callbacks for a tree walk, each given the node and its depth.
 */
public interface NodeVisitor {
    void head(j_2 node, int depth);

    void tail(j_2 node, int depth);
}
