/*
 * Holds a dictionary entry. The no-arg constructor sets every string except userid to empty. The
 * four-argument constructor empties lang and examples and takes the rest as given, so userid stays
 * null in both.
 */
package com.zaldenix.headlinelibrary.data.model;

public class Word {
    public String key;
    public String lang;
    public String audioUrl;
    public String pron;
    public String def;
    public String examples;
    public String userid;

    public Word() {
        key = "";
        lang = "";
        audioUrl = "";
        pron = "";
        def = "";
        examples = "";
    }

    public Word(String key, String audioUrl, String pron, String def) {
        lang = "";
        examples = "";
        this.key = key;
        this.audioUrl = audioUrl;
        this.pron = pron;
        this.def = def;
    }
}
