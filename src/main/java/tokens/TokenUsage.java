/*
 * Immutable counts set once; totalTokens is stored as given, not computed, so it need not equal
 * the sum of the other two.
 */
package tokens;

/**
 * The "usage" object of a chat completion response: tokens of the prompt, of the reply and in all.
 */
public class TokenUsage {
    public final int promptTokens;
    public final int completionTokens;
    public final int totalTokens;

    public TokenUsage(int promptTokens, int completionTokens, int totalTokens) {
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
        this.totalTokens = totalTokens;
    }
}
