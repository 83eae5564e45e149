/*
 * Holds two strings, qa_qu and qa_an, with an int qa_id. The only constructor needs all three, and
 * each can later be replaced.
 */
package com.pellelor.quyue.bean;

public class QA {
    private String qa_qu;
    private String qa_an;
    private int qa_id;

    /**
     * Arguments come id first and then qa_qu and qa_an, which differs from the field declaration
     * order.
     */
    public QA(int qa_id,String qa_qu,String qa_an){
        this.qa_id = qa_id;
        this.qa_qu = qa_qu;
        this.qa_an = qa_an;
    }

    public int getQa_id() {
        return qa_id;
    }

    public void setQa_id(int qa_id) {
        this.qa_id = qa_id;
    }

    public String getQa_qu() {
        return qa_qu;
    }

    public void setQa_qu(String qa_qu) {
        this.qa_qu = qa_qu;
    }

    public String getQa_an() {
        return qa_an;
    }

    public void setQa_an(String qa_an) {
        this.qa_an = qa_an;
    }
}
