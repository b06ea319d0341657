package com.belrania.lanch.rl.biz.external.beans;

/**
 * Where an issue is handed over to: the receiving unit and the words that go with it.
 */
public class IssueHandoverParam {
    private final String unitId;
    private final String opinion;

    public IssueHandoverParam(String unitId, String opinion) {
        this.unitId = unitId;
        this.opinion = opinion;
    }

}
