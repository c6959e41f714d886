/*
 * Callback delivering the list of VoterData found by a vote-able product check.
 */
package com.solrizo.solrizo.interfaces;

import java.util.List;

import models.responsemodel.productdetails.polls.VoterData;

public interface VoteAbleProductCheckListener {

    void onVoteAbleDataChecked(List<VoterData> voterData);
}
