package com.belrania.lanch.inspect.entity;

/**
 * A kind of problem an issue may be of: the account's problem code and name.
 */
public class QuestionType {
    private String id;
    private String value;

    public QuestionType(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
