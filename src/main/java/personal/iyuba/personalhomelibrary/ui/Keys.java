/*
 * Shared string keys for values put into and read from Intent extras across screens.
 */
package personal.iyuba.personalhomelibrary.ui;

/**
 * 各部分存入Intent的Key
 */
public interface Keys {
    String UID = "uid";
    String ID = "id";
    String LANGUAGE = "language";
    String TOPIC = "topic";
    String TIME = "time";
    String TEST = "test";
    String MODE = "mode";
    String TYPE = "type";
    String SHOW = "show";
    String PATH = "path";
    String NAME = "name";
}
