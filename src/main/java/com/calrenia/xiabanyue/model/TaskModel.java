/*
 * Holds one task's code, a completion flag and two scores, alreadayScore and deservedScore, as
 * plain fields. The setters copy values without checks, and nothing here relates the two scores to
 * each other.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class TaskModel implements Serializable
{
  /**
   * A fixed serialVersionUID keeps serialized copies readable across compatible field changes.
   */
  private static final long serialVersionUID = 1L;
  private int alreadayScore;
  private int completeFlag;
  private int deservedScore;
  private String taskCode;

  public int getAlreadayScore()
  {
    return this.alreadayScore;
  }

  public int getCompleteFlag()
  {
    return this.completeFlag;
  }

  public int getDeservedScore()
  {
    return this.deservedScore;
  }

  public String getTaskCode()
  {
    return this.taskCode;
  }

  public void setAlreadayScore(int alreadayScore)
  {
    this.alreadayScore = alreadayScore;
  }

  public void setCompleteFlag(int completeFlag)
  {
    this.completeFlag = completeFlag;
  }

  public void setDeservedScore(int deservedScore)
  {
    this.deservedScore = deservedScore;
  }

  public void setTaskCode(String taskCode)
  {
    this.taskCode = taskCode;
  }
}
