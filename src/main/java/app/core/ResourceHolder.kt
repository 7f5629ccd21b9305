/*
 * A multipurpose holder whose kind, set by the constructor, picks one of several roles, and whose
 * four untyped slots, first to fourth, hold that role's state. Each method casts the slots to the
 * types its role needs, so it works only on a holder built for that role; a slot of another type
 * throws ClassCastException. The three-argument store constructor serves getOrCreateViewModel, the
 * bean-property constructor serves serializeAnyGetter, and the four-view constructor serves
 * getRoot. Kind 15 serves visit and kind 14 serves rebuildCookies. The OkHttp callbacks read a
 * file, update info, listener and downloader from slots filled through the five-argument
 * constructor.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.g0_2
import com.google.android.material.button.MaterialButton
import androidx.appcompat.view.SupportActionModeWrapper
import androidx.appcompat.view.ActionMode as SupportActionMode
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.core.internal.view.SupportMenu
import androidx.core.internal.view.SupportMenuItem
import androidx.core.util.Pools
import com.fasterxml.jackson.databind.ser.std.MapSerializer
import app.core2.MultiHolder
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.Socket
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import userInterface.appUpdater.AppUpdaterUtils.UpdateInfo

class ResourceHolder : ViewBinding, Callback {
    // Selects the role this holder plays; the meaning of the slots below depends on it.
    @JvmField
    val kind: Int

    /**
     * The slot types depend on the role. For kind 1, for example, first holds the ViewModelStore,
     * second the factory and third the CreationExtras.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Returns a new kind-12 holder that shares this holder's first reference; second, third and
     * fourth are not carried over.
     */
    fun copy(): ResourceHolder {
        return ResourceHolder(first)
    }

    /**
     * A depth-first walk that appends node to resultList only after every node reachable through
     * its outgoing lists in the map in second, so dependencies come before their dependents. edges
     * holds the nodes on the current recursion path. For example, with A→[B] and B→[C], visiting A
     * yields C, B, A.
     */
    fun visit(node: Any?, resultList: ArrayList<Any?>, edges: HashSet<Any?>) {
        // A node already placed is skipped, so a dependency shared by several nodes appears only
        // once.
        if (resultList.contains(node)) return

        if (!edges.contains(node)) {
            edges.add(node)
            val outgoingEdges = (second as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<*>?
            if (outgoingEdges != null) {
                val size = outgoingEdges.size
                for (i in 0 until size) {
                    visit(outgoingEdges[i], resultList, edges)
                }
            }
            // The node leaves the path set after its subtree, so reaching it again along another
            // branch is not taken for a cycle.
            edges.remove(node)
            resultList.add(node)
            return
        }
        // Reaching a node that is still on the current path means the edges loop back. The node is
        // not added, and the call is made with a message naming cyclic dependencies.
        com.unity3d.ads.core.data.datasource.b_2.j("This graph contains cyclic dependencies")
    }

    /**
     * Valid only for the four-view constructor (kind 2), which stores the root layout in first.
     */
    override fun getRoot(): View {
        return first as LinearLayout
    }

    /**
     * Writes the map returned by the any-getter accessor in second. If that accessor returns null
     * for the bean, nothing is written.
     */
    fun serializeAnyGetter(bean: Any?, gen: com.fasterxml.jackson.core.JsonGenerator, prov: SerializerProvider) {
        val accessor = second as AnnotatedMember
        val map = accessor.getValue(bean) ?: return
        // A value that is not a Map is reported through the provider as a mapping problem before
        // the throw.
        if (map !is Map<*, *>) {
            prov.reportMappingProblem("Value returned by 'any-getter' " + accessor.getName() + "() not java.util.Map but " + map.javaClass.name)
            throw NullPointerException()
        }
        // Set only when the serializer given to the constructor is a MapSerializer. Its
        // serializeFields is then used instead of the general serialize.
        val mapSerializer = fourth as MapSerializer?
        if (mapSerializer != null) {
            mapSerializer.serializeFields(map, gen, prov)
            return
        }
        (third as JsonSerializer<Any?>).serialize(map, gen, prov)
    }

    /**
     * Builds a new ViewModelProvider on every call, but the models stay in the stored
     * ViewModelStore. Repeated calls with the same key and class therefore return the same
     * instance.
     */
    fun getOrCreateViewModel(modelClass: KClass<out ViewModel>, key: String): ViewModel {
        // A model already stored under this key but of the wrong type is replaced by a new one
        // from the factory, and the replaced one is cleared.
        return ViewModelProvider(first as ViewModelStore, second as ViewModelProvider.Factory, third as CreationExtras)
            .get(key, modelClass.java)
    }

    /**
     * Returns true if key was seen before and false if it is new. The first two distinct keys sit
     * in second and third with no set. From the third distinct key on, a HashSet in fourth holds
     * all of them. For example, "a" gives false, "b" false, "a" true, and then "c" creates the set
     * {a,b} and adds c, giving false.
     */
    fun registerKey(key: String): Boolean {
        val firstKey = second as String?
        if (firstKey == null) {
            second = key
            return false
        }
        if (key == firstKey) return true

        val secondKey = third as String?
        if (secondKey == null) {
            third = key
            return false
        }
        if (key == secondKey) return true

        // The set is seeded with both inline keys, so later repeats of those keys are still
        // reported as seen.
        if (fourth as HashSet<Any?>? == null) {
            val set = HashSet<Any?>(16)
            fourth = set
            set.add(second as String)
            (fourth as HashSet<Any?>).add(third as String)
        }
        return !(fourth as HashSet<Any?>).add(key)
    }

    /**
     * A cancelled call returns without a retry. Any other failure deletes the file and starts the
     * same update download again.
     */
    override fun onFailure(call: Call, e: IOException) {
        val canceled = call.isCanceled()
        val downloader = fourth as MultiHolder
        if (canceled) {
            val tag = downloader.primary
            return
        }
        val file = first as File
        val updateInfo = second as UpdateInfo
        val listener = third as g0_2
        val tag = downloader.primary
        // The file is deleted first, so the restarted download does not begin with whatever the
        // failed attempt left on disk.
        if (file.exists()) {
            file.delete()
        }
        downloader.startDownload(updateInfo.apkFileUrl, file, listener, 0L)
    }

    /**
     * Exceptions from handling the response are caught here and shown as a failed download.
     */
    override fun onResponse(call: Call, response: Response) {
        val downloader = fourth as MultiHolder
        try {
            // Passes the response and the file, update info and listener slots to the static
            // download routine. Any exception it throws takes the catch paths below.
            MultiHolder.startApkDownload(downloader, response, first as File, second as UpdateInfo, third as g0_2)
            return
        } catch (e: MalformedURLException) {
            val tag = downloader.primary
            (third as g0_2).u(e.message)
        } catch (e: Exception) {
            val tag = downloader.primary
            (third as g0_2).u(e.message)
        }
    }

    /**
     * Joins the cookie map in first into a header string of the form "k=v; k2=v2" in insertion
     * order and stores it in fourth. Entries with a null or empty key or value are skipped. For
     * example, {a=1, b="", c=3} gives "a=1; c=3".
     */
    fun rebuildCookies() {
        val builder = StringBuilder()
        val cookies = first as LinkedHashMap<String?, String?>
        for (entry in cookies.entries) {
            if (entry.key != null && !entry.key!!.isEmpty() && entry.value != null && !entry.value!!.isEmpty()) {
                if (builder.length > 0) {
                    builder.append("; ")
                }
                builder.append(entry.key)
                builder.append("=")
                builder.append(entry.value)
            }
        }
        fourth = builder.toString()
        // second gets the csrftoken cookie, or an empty string when that cookie is absent or null.
        val token = cookies["csrftoken"]
        second = token ?: ""
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 7 delegates to the Socket in first; every other kind uses the default object
            // text.
            7 -> (first as Socket).toString()
            else -> super.toString()
        }
    }

    /**
     * Kind 5 holder for serializeAnyGetter: first holds the property, second the accessor and
     * third the serializer.
     */
    constructor(property: BeanProperty, accessor: AnnotatedMember, serializer: JsonSerializer<*>) {
        kind = 5
        this.second = accessor
        this.first = property
        third = serializer
        if (serializer is MapSerializer) {
            fourth = serializer
        }
    }

    constructor(root: LinearLayout, firstButton: MaterialButton, secondButton: MaterialButton, thirdButton: MaterialButton) {
        kind = 2
        this.first = root
        this.second = firstButton
        third = secondButton
        this.fourth = thirdButton
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        kind = 1
        this.first = store
        this.second = factory
        third = extras
    }

    constructor(first: Any?) {
        kind = 12
        this.first = first
    }

    /**
     * Only kinds 11, 14 and 15 get prefilled slots; any other kind starts with all four slots
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                first = ArrayMap<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = LongSparseArray<Any?>()
                fourth = ArrayMap<Any?, Any?>(0)
            }

            14 -> {
                // Kind 14 is the cookie store read by rebuildCookies, with empty strings until the
                // first rebuild.
                first = LinkedHashMap<String?, String?>()
                second = ""
                third = ""
                fourth = ""
            }

            15 -> {
                // Kind 15 is the state of the graph walk: a pool of 10, the adjacency map read by
                // visit, a list and a set.
                first = Pools.SimplePool<Any?>(10)
                second = SimpleArrayMap<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
        }
    }

    /**
     * Sets kind and all four slots as given, with no type checks.
     */
    constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Shared holders reachable from Java as static fields; they start as null.
     */
    companion object {
        @JvmField
        var trackersInstance: ResourceHolder? = null

        @JvmField
        var messageManagerInstance: ResourceHolder? = null

    }
}
