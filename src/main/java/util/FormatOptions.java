package util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handling for TextFormatter: tags Html does not know are left out of the text.
 */
public class FormatOptions implements Html.TagHandler {

    /**
     * Left empty: an unknown tag is dropped while the text inside it is kept.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
