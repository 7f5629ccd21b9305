/*
 * Holds one player item in seven untyped public fields. What the fields hold depends on which
 * constructor ran: layout views, Strings for kind 4, or the results of resource sniffing for a web
 * page. The kind fixed at construction picks the type getRoot casts url to. isHttpUrl and isHls
 * cast the same fields to String, so each method works only with the matching constructor. The
 * sniffer constructor keeps the detected resources twice: as an ordered list in entries and as a
 * map in entriesById.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.github.dangiashish.StyledCardView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.ads.TypedDispatcher;
import app.http.HttpResult;
import app.sniffer.SnifferCallback;
import app.sniffer.SnifferResource;

public final class PlayerItemBinding implements ViewBinding {
    /**
     * Set once by every constructor. getRoot switches on it, and the sniffer constructor fixes it
     * at 5.
     */
    public final int kind;
    public Object url;
    public Object backupUrl;
    public Object entries;
    public Object entriesById;
    public Object title;
    public Object label;
    public Object callback;

    /**
     * After this constructor, url holds the dispatcher, backupUrl the WebView, title the string
     * and callback the callback. So url and backupUrl are not Strings here.
     */
    public PlayerItemBinding(TypedDispatcher typedDispatcher, WebView webView, String str, ArrayList arrayList, SnifferCallback snifferCallback) {
        this.kind = 5;
        this.entries = new ArrayList();
        this.entriesById = new HashMap();
        this.url = typedDispatcher;
        this.backupUrl = webView;
        this.title = str;
        this.callback = snifferCallback;
        // A null list leaves entries and entriesById as empty collections rather than null.
        if (arrayList != null) {
            ((List) this.entries).addAll(arrayList);
            // Each detected resource is indexed under a fresh random key.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SnifferResource resource = (SnifferResource) it.next();
                // Keys don't derive from the resource. A resource listed twice lands under two
                // keys, and a key can only be found by reading the map.
                String uuid = UUID.randomUUID().toString();
                ((Map) this.entriesById).put(uuid, resource);
            }
        }
        this.label = "";
    }

    /**
     * Uses reflection, so primitive and object arrays both work. For example, an int[3] gives type
     * int[].class and length 3. A non-array argument makes Array.getLength throw
     * IllegalArgumentException.
     */
    public static HttpResult ofArray(Object array) {
        int length = Array.getLength(array);
        Class type = array.getClass();
        return new HttpResult(type, length, array, 0);
    }

    public boolean isHttpUrl() {
        if (((String) this.url).startsWith("http")) {
            return true;
        }
        return ((String) this.backupUrl).startsWith("http");
    }

    public boolean isHls() {
        // Locale.US keeps lowercasing independent of the device locale, so "MPEGURL" matches the
        // same way on every device.
        String lowerCase = ((String) this.url).toLowerCase(Locale.US);
        return lowerCase.contains("") || lowerCase.contains("") || lowerCase.contains("mpegurl");
    }

    // The root view type depends on which layout this binding was built for.
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return (LinearLayout) this.url;
            case 1:
                return (LinearLayout) this.url;
            default:
                return (StyledCardView) this.url;
        }
    }

    /**
     * Fields are filled in parameter order, and the caller's kind picks getRoot's cast. So url
     * must be a LinearLayout for kinds 0 and 1 and a StyledCardView for any other kind.
     */
    public PlayerItemBinding(ViewGroup viewGroup, View view, ViewGroup viewGroup2, Object object, Object object2, Object object3, View view2, int kind) {
        this.kind = kind;
        this.url = viewGroup;
        this.backupUrl = view;
        this.entries = viewGroup2;
        this.entriesById = object;
        this.title = object2;
        this.label = object3;
        this.callback = view2;
    }

    /**
     * Only kind 4 fills the fields, all with Strings. Any other kind leaves every Object field
     * null, so isHttpUrl throws NullPointerException and getRoot returns null.
     */
    public PlayerItemBinding(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.url = "";
                this.backupUrl = "";
                this.entries = "";
                this.entriesById = "";
                this.title = "https://www.google.com/";
                this.label = "";
                this.callback = "";
                return;
            default:
                return;
        }
    }

    /**
     * Fixes kind at 0, so getRoot returns the first LinearLayout. Parameter order differs from
     * field order: the second LinearLayout goes to backupUrl and the two buttons to entries and
     * entriesById.
     */
    public PlayerItemBinding(LinearLayout linearLayout, MaterialButton materialButton, MaterialButton materialButton2, LinearLayout linearLayout2, MaterialTextView materialTextView, MaterialTextView materialTextView2, MaterialTextView materialTextView3) {
        this.kind = 0;
        this.url = linearLayout;
        this.entries = materialButton;
        this.entriesById = materialButton2;
        this.backupUrl = linearLayout2;
        this.title = materialTextView;
        this.label = materialTextView2;
        this.callback = materialTextView3;
    }
}
