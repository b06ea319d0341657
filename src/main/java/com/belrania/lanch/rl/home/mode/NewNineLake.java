/*
 * Nine-lake card data whose homeType 6 picks its view, with one list of lakes per project kind.
 */
package com.belrania.lanch.rl.home.mode;

import java.util.List;

/**
 * The nine-lake card: each lake's completion in five kinds of project.
 */
public class NewNineLake extends HomeType {
    /**
     * All five lists are returned exactly as parsed and may be null when the answer lacks them;
     * unlike the statistics cards, no empty list is supplied.
     */
    private List<NewLake> other;
    private List<NewLake> lake135;
    private List<NewLake> policy;
    private List<NewLake> pro1835;
    private List<NewLake> problem;

    public List<NewLake> getOther() {
        return other;
    }

    public List<NewLake> getLake135() {
        return lake135;
    }

    public List<NewLake> getPolicy() {
        return policy;
    }

    public List<NewLake> getPro1835() {
        return pro1835;
    }

    public List<NewLake> getProblem() {
        return problem;
    }

    @Override
    public int homeType() {
        return 6;
    }
}
