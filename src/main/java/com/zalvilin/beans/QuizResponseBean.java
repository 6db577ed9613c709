package com.zalvilin.beans;

/**
 * Server response to a submitted quiz.
 */
public class QuizResponseBean {

    private String status;
    private String message;
    private int totalmarks;
    private int passingmarks;
    private int usermarks;
    private boolean hasPassedQuiz;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalmarks(int totalmarks) {
        this.totalmarks = totalmarks;
    }

    public void setPassingmarks(int passingmarks) {
        this.passingmarks = passingmarks;
    }

    public void setUsermarks(int usermarks) {
        this.usermarks = usermarks;
    }

    /**
     * Stored as given and never derived from usermarks and passingmarks. For example, usermarks 12
     * with passingmarks 10 leaves it false unless this is set too.
     */
    public void setHasPassedQuiz(boolean hasPassedQuiz) {
        this.hasPassedQuiz = hasPassedQuiz;
    }
}
