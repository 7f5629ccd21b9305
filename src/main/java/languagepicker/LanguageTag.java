package languagepicker;

import java.io.Serializable;

/**
 * Couple (libellé affiché, code de langue) porté en tag par les boutons radio du sélecteur de langue.
 */
public final class LanguageTag implements Serializable {

    public final String displayName;
    public final String languageCode;
    public LanguageTag(String languageName,String filter) {
        displayName = languageName;
        languageCode = filter;
    }

}
