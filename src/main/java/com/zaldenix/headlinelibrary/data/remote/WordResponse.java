/*
 * These are Simple XML targets for the word service's replies, and each checks its result element
 * in parse: 1 means success and any other value becomes an error. With strict=false, elements the
 * classes don't declare are skipped instead of failing the read. Dict carries the looked-up word
 * with its examples, while Update carries only the outcome.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * XML replies of the word service.
 */
public interface WordResponse {

    @Root(name = "data", strict = false)
    class Dict implements SingleParser<Dict> {
        /**
         * This element is required, so a reply without result fails deserialization before parse
         * is ever reached.
         */
        @Element(name = "result")
        public int result;
        @Element(name = "key", required = false)
        public String word;
        @Element(name = "audio", required = false)
        public String audio;
        @Element(name = "pron", required = false)
        public String pronunciation;
        @Element(name = "def", required = false)
        public String definition;
        /**
         * inline means the sent elements sit directly under data with no wrapping list element.
         * When none are present, the list can be null, which getExamples allows for.
         */
        @ElementList(entry = "sent", inline = true, required = false)
        public List<Sentence> sentences;

        /**
         * Returns an empty string instead of null so a view can set it directly.
         */
        public String getAudio() {
            return audio == null ? "" : audio;
        }

        public String getPronunciation() {
            return pronunciation == null ? "" : pronunciation;
        }

        /**
         * Each example as "number: original\ntranslation", one a line pair.
         */
        public String getExamples() {
            // For example, sentences numbered 1 and 2 give "1: " plus the first original, a line
            // break, its translation and a line break, then the same for 2. A null list gives an
            // empty string.
            StringBuilder sb = new StringBuilder();
            if (sentences != null) {
                for (Sentence s : sentences) {
                    sb.append(s.number).append(": ").append(s.orig).append('\n')
                            .append(s.trans).append('\n');
                }
            }
            return sb.toString();
        }

        @Override
        public Single<Dict> parse() {
            // Returns this same object on success, so the subscriber gets the parsed fields
            // unchanged.
            if (result == 1) {
                return Single.just(this);
            } else {
                return Single.error(new Throwable("word not found"));
            }
        }
    }

    @Root(name = "sent", strict = false)
    class Sentence {
        /**
         * This is an int, so a missing number reads as 0.
         */
        @Element(name = "number", required = false)
        public int number;
        @Element(name = "orig", required = false)
        public String orig;
        @Element(name = "trans", required = false)
        public String trans;
    }

    @Root(name = "data", strict = false)
    class Update implements CompletableParser {
        @Element(name = "result")
        public int result;
        @Element(name = "word", required = false)
        public String word;

        @Override
        public Completable parse() {
            // Only result decides success; word is not checked.
            return result == 1 ? Completable.complete() : Completable.error(new Throwable("update words failed"));
        }
    }
}
