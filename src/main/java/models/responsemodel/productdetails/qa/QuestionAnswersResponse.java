/*
 * Wraps the "QAs" JSON array as a list of QuestionAnswers. The key match is case-sensitive, and an
 * absent array leaves the list null.
 */
package models.responsemodel.productdetails.qa;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionAnswersResponse {

    @SerializedName("QAs")
    private List<QuestionAnswers> questionAnswers;


    public List<QuestionAnswers> getQuestionAnswers() {
        return questionAnswers;
    }

}
