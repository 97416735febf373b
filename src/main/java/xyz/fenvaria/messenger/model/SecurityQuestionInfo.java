/*
 * Holds a security question as a code, its question text and its answer. It is stored as JSON with
 * only the code and the answer, so the question text must be filled in separately after parsing.
 * Callers use toJsonString to save and setSecurityQuestionInfoData to load.
 */
package xyz.fenvaria.messenger.model;

import app.core.ThinkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityQuestionInfo {
    
    public static final String KEY_ANSWER_TEXT = "answerText";
    public static final String KEY_QUESTION_TEXT = "questionText";
    public static final String KEY_CODE = "code";
    
    private static final ThinkLog gDebug = new ThinkLog("SecurityQuestionInfo");
    
    private int code;
    private String questionText;
    private String answerText;
    
    public String getAnswerText() {
        return answerText;
    }
    
    public int getCode() {
        return code;
    }
    
    public String getQuestionText() {
        return questionText;
    }
    
    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }
    
    /**
     * Keys missing from valid JSON give code 0 and an empty answer. Text that is not valid JSON is
     * logged and leaves every field as it was. The question text is never touched here.
     */
    public void setSecurityQuestionInfoData(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            code = jsonObject.optInt(KEY_CODE, 0);
            answerText = jsonObject.optString(KEY_ANSWER_TEXT, "");
        } catch (JSONException e) {
            gDebug.logError(null, e);
            e.printStackTrace();
        }
    }
    
    /**
     * Android's org.json drops a key whose value is null, so a null answer is left out. Parsing
     * the result back then yields an empty answer. Returns an empty string if building the JSON
     * fails.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CODE, code);
            jsonObject.put(KEY_ANSWER_TEXT, answerText);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
    
    public SecurityQuestionInfo() {
    }
    
    /**
     * The question text starts empty and the answer stays null.
     */
    public SecurityQuestionInfo(int code) {
        this.questionText = "";
        this.code = code;
    }
    
    public SecurityQuestionInfo(String questionText, int code) {
        this.questionText = questionText;
        this.code = code;
    }
}
