/*
 * Declares six string constants, each a Chinese label for one summary category.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

public interface SummaryType {
	String WORD = "单词";
	String TEST = "习题";
	String LISTEN = "听力";
	String EVALUATE = "口语";
	String READ = "阅读";

	String MOOC = "微课";
}
