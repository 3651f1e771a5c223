/*
 * Groups string constants for data formats, client tags, file suffixes and one MIME type, plus
 * three shared date formatters.
 */
package personal.zaldenix.personalhomelibrary;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface Constant {

    String JSON = "json";
    String XML = "xml";

    String ANDROID = "android";
    String ZALDENIX = "zaldenix";

    /**
     * A single instance for each pattern is shared by every caller through the interface. The
     * patterns are fixed to year-month-day and twenty-four-hour time, in the Locale.CHINA locale.
     */
    SimpleDateFormat YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat HM = new SimpleDateFormat("HH:mm", Locale.CHINA);

    interface ImageSuffix {

        String PNG = ".png";
        String JPG = ".jpg";
    }

    interface AudioSuffix {

        String AMR = ".amr";
        String PCM = ".pcm";
        String MP3 = ".mp3";
        String WAV = ".wav";
    }

    interface MIME {

        String JPG = "image/jpg";
    }

}
