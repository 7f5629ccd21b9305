package languagepicker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * The language picker's list: the languages the app's own texts are written in, each shown in
 * its own script. LanguageActivity renders it through UpdateObserver kind 2.
 */
public final class LanguageViewModel extends ViewModel {

    public final MutableLiveData<List<LanguageTag>> languageState = new MutableLiveData<>(Arrays.asList(
            new LanguageTag("English", "en"),
            new LanguageTag("اردو", "ur"),
            new LanguageTag("हिन्दी", "hi")
    ));

    public LanguageViewModel() {
        super();
    }
}
