/*
 * Holds one product review (product id, score, title and comment); the Gson serialized names map
 * each field to its JSON key, with the product id going out as p_id.
 */
package com.solrizo.solrizo.activity.feedback;

import com.google.gson.annotations.SerializedName;

public class Reviews
{
	@SerializedName("comment") private String comment;
	@SerializedName("p_id") private int productId;
	/**
	 * A float, so fractional scores such as 3.5 are kept.
	 */
	@SerializedName("score") private float score;
	@SerializedName("title") private String title;
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setScore(float score)
	{
		this.score = score;
	}
	
	public void setProductId(int productId)
	{
		this.productId = productId;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public int getProductId()
	{
		return productId;
	}
	
	public float getScore()
	{
		return score;
	}
	
	public String getComment()
	{
		return comment;
	}
}
