// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; an answer of a vote question.
package com.gensee.vote;

public class VotePlayerAnswer {
    private String m_strText;
    private boolean m_bChoose;

    public String getM_strText() { return m_strText; }
    public void setM_strText(String text) { this.m_strText = text; }
    public boolean isM_bChoose() { return m_bChoose; }
    public void setM_bChoose(boolean choose) { this.m_bChoose = choose; }
}
