/*
 * Lists question-and-answer pairs. Each row shows the question prefixed with "Q. " and the answer
 * prefixed with "A. ". There is no click handling; RecyclerView only creates rows and binds them
 * from the list passed at construction.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.productdetails.qa.QuestionAnswers;

public class QuestionsAnswerAdapter extends RecyclerView.Adapter<QuestionsAnswerAdapter.ViewHolder> {

    private List<QuestionAnswers> questionAnswers;

    public QuestionsAnswerAdapter(List<QuestionAnswers> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

    @NonNull
    @Override
    public QuestionsAnswerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_question_answers, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsAnswerAdapter.ViewHolder viewHolder, int position) {
        // Any exception while binding is printed and swallowed, so the row keeps its earlier text.
        try {
            QuestionAnswers data = questionAnswers.get(position);
            // String concatenation turns a null question or answer into the text "null" after the
            // prefix.
            viewHolder.questionView.setText("Q. " + data.getQuestion());
            viewHolder.answerView.setText("A. " + data.getAnswer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and get is never called on it.
        return questionAnswers == null ? 0 : questionAnswers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView questionView, answerView;

        public ViewHolder(View view) {
            super(view);

            questionView = (TextView) view.findViewById(R.id.tv_question);
            answerView = (TextView) view.findViewById(R.id.tv_answer);
        }
    }
}
