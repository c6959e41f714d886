/*
 * One question and answer pair, read by Gson from the "question" and "answer" keys and exposed
 * through getters only.
 */
package models.responsemodel.productdetails.qa;

import com.google.gson.annotations.SerializedName;

public class QuestionAnswers {

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;


    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
