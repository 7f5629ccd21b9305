/*
 * Holds several unrelated helpers in one class, and the constructor chosen fixes which role an
 * instance plays and what sits in its four untyped slots. The roles are an emoji metadata index, a
 * work-record DAO, a channel-fed message consumer, an any-getter serializer, a view binding, a
 * view-model provider, socket streams, a timed message manager, a dependency sorter, action-mode
 * wrappers, a cookie store and an APK download callback. Each method casts the slots to the types
 * its role expects, so it must only be called on a holder built by the matching constructor. The
 * companion keeps lazily created shared instances for the message manager and the trackers.
 */
package app.core2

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
import androidx.collection.k_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.c1_2
import androidx.lifecycle.t0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.z0_2
import androidx.recyclerview.widget.g0_2
import androidx.room.l_2
import androidx.room.p_2
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.material.button.MaterialButton
import actionmode.ActionModeWrapper
import actionmode.SupportActionMode
import channelfactory.ChannelFactory
import channels.Channel
import channels.ClosedResult
import channels.ClosedSendException
import channels.FailedResult
import coroutines.ContextScope
import coroutines.CoroutineBuilders
import coroutines.JobKey
import coroutines.ScopeJob
import dao.RecordInsertAdapter
import dao.RecordStatement
import dao.WorkRecordDao
import databind.PropertyInfo
import databind.SerializationContext
import databind.ValueSerializer
import datastore.CompletionHandler
import datastore.ConsumeTask
import datastore.MessageConsumer
import datastore.UpdateMessage
import emoji.EmojiMetadata
import emoji.MetadataNode
import extras.Extras
import extras.MutableExtras
import handle.HandleProvider
import handles.WrappedHandle
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import httpcall.RealHttpCall
import introspect.MemberAccessor
import keys.ExtraKey
import menu.MenuItemWrapper
import menu.MenuWrapper
import menu.SupportMenu
import menuitem.SupportMenuItem
import messages.MessageBar
import messages.MessageCallback
import messages.MessageHandlerCallback
import messages.MessageRecord
import metadata.MetadataList
import pools.ObjectPool
import reflect.ClassMapping
import ser.MapValueSerializer
import socket.SocketSink
import socket.SocketSource
import sqliteimpl.SqliteProgram
import sqliteimpl.SqliteStatement
import stream.StreamPair
import stream.StreamSink
import stream.StreamSource
import taskexecutor.TaskExecutor
import updater.ApkDownloader
import viewbinding.ViewBinding
import kotlin.jvm.internal.x_2
import kotlin.jvm.internal.z_2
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

/**
 * The interface overrides only work for the matching role: source and sink need the socket form
 * (kind 7), getRoot needs the layout form (kind 2), and the HTTP callbacks need the five-argument
 * form with a File, UpdateInfo, listener and ApkDownloader.
 */
class MultiHolder : ViewBinding, HandleProvider, WorkRecordDao, StreamPair, HttpCallback {
    // Selects the role this holder plays; the meaning of the slots below depends on it.
    @JvmField
    val kind: Int

    /**
     * The four slots are filled by the constructors and read back with casts, so calling a method
     * on a holder built for another role fails with ClassCastException or NullPointerException.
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
     * Builds the emoji index (kind 13): second gets two chars per metadata entry and third becomes
     * the root node that every entry is inserted into.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        kind = 13
        this.fourth = typeface
        this.first = metadataList
        third = MetadataNode(1024)
        // Length of the flatbuffer vector stored at field offset 6
        val listOffset = metadataList.offset(6)
        // The vector length is read flatbuffer style: offset 0 means the field is absent and gives
        // a count of 0. Otherwise the int stored at the field is a relative jump to the vector,
        // whose first int is its length. For example, if the field sits at 40 and holds 12, the
        // length is read at 52.
        val charCount: Int
        if (listOffset != 0) {
            val vectorPos = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPos) + vectorPos
            charCount = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            charCount = 0
        }
        // Two chars per entry leave room for a surrogate pair, because Character.toChars writes
        // two chars for a supplementary code point and one for a BMP code point, always starting
        // at index i * 2.
        second = CharArray(charCount * 2)
        // Reads the same field 6 vector again, so count equals charCount and every entry has its
        // reserved pair of chars.
        val countOffset = metadataList.offset(6)
        val count: Int
        if (countOffset != 0) {
            val vectorPos = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPos) + vectorPos
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (i in 0 until count) {
            val metadata = EmojiMetadata(this, i)
            val idItem = metadata.getItem()
            // Field 4 holds the entry's code point, and an absent field writes code point 0.
            val idOffset = idItem.offset(4)
            Character.toChars(
                if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                second as CharArray,
                i * 2
            )
            val lengthItem = metadata.getItem()
            val lengthOffset = lengthItem.offset(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val vectorPos = lengthOffset + lengthItem.position
                val vectorStart = (lengthItem.buffer as ByteBuffer).getInt(vectorPos) + vectorPos
                codepointsLength = (lengthItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // An entry whose code-point vector is absent or empty stops construction with the
            // thrown exception, so the index is never built with such entries.
            if (codepointsLength <= 0) {
                io.objectbox.query.c_2.o("invalid metadata codepoint length")
                throw NullPointerException()
            }
            val root = third as MetadataNode
            val endItem = metadata.getItem()
            val endOffset = endItem.offset(16)
            val endLength: Int
            if (endOffset != 0) {
                val vectorPos = endOffset + endItem.position
                val vectorStart = (endItem.buffer as ByteBuffer).getInt(vectorPos) + vectorPos
                endLength = (endItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                endLength = 0
            }
            // The end index is inclusive. An entry with 3 code points is inserted as put(metadata,
            // 0, 2).
            root.put(metadata, 0, endLength - 1)
        }
    }

    override fun source(): StreamSource {
        return third as SocketSource
    }

    /**
     * Returns false and does nothing when the record's callback is gone. Otherwise it drops every
     * pending message tokened with the record on this holder's handler and sends what 1, with the
     * event as arg1 and the callback owner as obj, to the shared MessageBar handler.
     */
    fun cancelRecord(record: MessageRecord, event: Int): Boolean {
        val callback = record.callback.get() as MessageCallback?
        if (callback != null) {
            (second as Handler).removeCallbacksAndMessages(record)
            val handler = MessageBar.handler
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.owner))
            return true
        }
        return false
    }

    /**
     * The copy is a kind 12 holder that shares only first, and its other slots stay null.
     */
    fun copy(): MultiHolder {
        return MultiHolder(first)
    }

    override fun sink(): StreamSink {
        return fourth as SocketSink
    }

    /**
     * Uses the DAO role (kind 4): third is the shared statement built with 1, borrowed through a()
     * and handed back through c() in the finally block, so it is returned even when the delete
     * throws.
     */
    fun delete(id: String?) {
        val db: l_2 = first as WorkDatabase_Impl
        db.assertNotSuspendingTransaction()
        val sharedStatement: p_2 = third as RecordStatement
        val statement = sharedStatement.a()
        // A null id binds SQL NULL instead of a string.
        if (id == null) {
            (statement as SqliteProgram).bindNull(1)
        } else {
            (statement as SqliteProgram).bindString(1, id)
        }
        db.beginTransaction()
        try {
            (statement as SqliteStatement).executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            sharedStatement.c(statement)
        }
    }

    /**
     * Depth-first topological sort. Each node's listed successors from second are emitted before
     * the node itself, so A→B, B→C emits C, B, A. The edges set holds the nodes on the current
     * path, and meeting one of them again reports a cycle.
     */
    fun visit(node: Any?, resultList: ArrayList<Any?>, edges: HashSet<Any?>) {
        // Nodes already emitted are skipped, so a dependency shared by several nodes appears only
        // once.
        if (resultList.contains(node)) return

        if (!edges.contains(node)) {
            edges.add(node)
            val outgoingEdges = (second as k_2<Any?, Any?>).get(node) as ArrayList<*>?
            if (outgoingEdges != null) {
                val size = outgoingEdges.size
                for (i in 0 until size) {
                    visit(outgoingEdges[i], resultList, edges)
                }
            }
            // Taking the node off the path after its successors lets another branch reach it later
            // (A→B, A→C, B→C) without being reported as a cycle.
            edges.remove(node)
            resultList.add(node)
            return
        }
        com.unity3d.ads.core.data.datasource.b_2.j("This graph contains cyclic dependencies")
    }

    /**
     * Caches one wrapper per support action mode in third and matches by identity, so repeated
     * callbacks for the same mode get the same wrapper. Null entries are skipped.
     */
    fun getMenuWrapper(mode: SupportActionMode): ActionModeWrapper {
        val list = third as ArrayList<ActionModeWrapper?>
        val size = list.size
        for (i in 0 until size) {
            val item = list[i]
            if (item != null && item.wrapped === mode) {
                return item
            }
        }
        val item = ActionModeWrapper(second as Context, mode)
        list.add(item)
        return item
    }

    override fun getRoot(): View {
        return first as LinearLayout
    }

    /**
     * A null any-getter result writes nothing. A non-Map value is reported and then stops with the
     * exception. A Map goes through the map serializer's serializeFields when fourth is set, and
     * otherwise through the plain serializer in third.
     */
    fun serializeAnyGetter(bean: Any?, gen: com.fasterxml.jackson.core.f_2, prov: SerializationContext) {
        val accessor = second as MemberAccessor
        val map = accessor.getValue(bean) ?: return
        if (map !is Map<*, *>) {
            prov.reportMappingProblem("Value returned by 'any-getter' " + accessor.getName() + "() not java.util.Map but " + map.javaClass.name)
            throw NullPointerException()
        }
        // fourth is non-null only when the constructor's serializer was a MapValueSerializer,
        // which makes it the same object as third.
        val mapSerializer = fourth as MapValueSerializer?
        if (mapSerializer != null) {
            mapSerializer.serializeFields(map, gen, prov)
            return
        }
        (third as ValueSerializer).serialize(map, gen, prov)
    }

    /**
     * The whole lookup runs under the lock object in fourth, so two callers with the same key
     * cannot both create and store a model. A stored model is reused only if it is an instance of
     * the requested class. Otherwise a new one is created, replaces the entry, and the displaced
     * model has a() called on it.
     */
    fun getOrCreateViewModel(modelClass: kotlin.jvm.internal.e_2, key: String): z0_2 {
        var viewModel: z0_2?
        synchronized(fourth as ExtraKey) {
            val store = first as c1_2
            viewModel = store.a.get(key) as z0_2?
            val javaClass = modelClass.a
            val arities = kotlin.jvm.internal.e_2.b
            val arity = arities.get(javaClass) as Int?
            val matches = if (arity != null) {
                z_2.c(arity, viewModel)
            } else {
                (if (javaClass.isPrimitive) ClassMapping.javaObjectTypeOf(x_2.a(javaClass)) else javaClass).isInstance(viewModel)
            }
            if (matches) {
                val factory = second as b1_2
                if (factory is w0_2) {
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e
                        t0_2.a(viewModel!!, registry, lifecycle)
                    }
                }
            } else {
                // The extras passed to the factory are a copy of third with the key added, so the
                // shared extras in third are left unchanged.
                val extras = MutableExtras(third as Extras)
                extras.map.put(t0_2.d, key)
                val factory = second as b1_2
                // If the factory's class does not implement j, the call raises
                // AbstractMethodError, so the code falls back to h and then to c, each given the
                // Java class.
                viewModel = try {
                    factory.j(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.h(ClassMapping.javaClassOf(modelClass), extras)
                    } catch (e1: AbstractMethodError) {
                        factory.c(ClassMapping.javaClassOf(modelClass))
                    }
                }
                val targetStore = first as c1_2
                val previous = targetStore.a.put(key, viewModel!!) as z0_2?
                previous?.a()
            }
        }
        return viewModel!!
    }

    /**
     * Matches only when both sides are non-null and the current record's callback is the very same
     * object.
     */
    fun isCurrent(callback: MessageCallback?): Boolean {
        val current = third as MessageRecord?
        return current != null && callback != null && current.callback.get() === callback
    }

    /**
     * Returns true when the key was registered before. The first two distinct keys live in second
     * and third. On the third distinct key both are copied into a HashSet in fourth, which is used
     * from then on. For example, "a" and "b" each return false, "a" returns true, and "c" creates
     * the set {a, b} and returns false.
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

        if (fourth as HashSet<Any?>? == null) {
            val set = HashSet<Any?>(16)
            fourth = set
            set.add(second as String)
            (fourth as HashSet<Any?>).add(third as String)
        }
        return !(fourth as HashSet<Any?>).add(key)
    }

    /**
     * A closed channel rethrows its cause, or a ClosedSendException if it closed normally. After a
     * successful send the counter in fourth is incremented. A send result that is neither closed
     * nor successful ends in the check failure.
     */
    fun offer(message: UpdateMessage) {
        val result: Any? = (third as Channel).trySend(message)
        if (result is ClosedResult) {
            val cause = result.cause
            throw cause ?: ClosedSendException("Channel was closed normally")
        }
        if (result !is FailedResult) {
            // Only the first pending message starts the consumer
            if ((fourth as AtomicInteger).getAndIncrement() == 0) {
                // The consumer task is launched in the scope held in first.
                CoroutineBuilders.launch(first as ContextScope, null, ConsumeTask(this, null, 1), 3)
            }
            return
        }
        io.objectbox.query.c_2.s("Check failed.")
    }

    /**
     * Forwards the click to the framework callback, passing the cached mode wrapper and a new
     * wrapper around the item.
     */
    fun onMenuItemClicked(source: SupportActionMode, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            getMenuWrapper(source),
            MenuItemWrapper(second as Context, item as SupportMenuItem)
        )
    }

    /**
     * A cancelled call does nothing. Any other I/O failure deletes the partly written file, if
     * present, and calls download again with the same URL, file and listener.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        val canceled = (call as RealHttpCall).canceled
        val downloader = fourth as ApkDownloader
        if (canceled) {
            val tag = downloader.tag
            return
        }
        val file = first as File
        val updateInfo = second as UpdateInfo
        val listener = third as g0_2
        val tag = downloader.tag
        if (file.exists()) {
            file.delete()
        }
        downloader.download(updateInfo.apkFileUrl, file, listener, 0L)
    }

    /**
     * Exceptions from handling the response are caught here and shown as a failed download.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val downloader = fourth as ApkDownloader
        try {
            // Only Exception subclasses are caught, so an Error thrown while handling the response
            // propagates. Both catch branches pass the exception message to the listener's u.
            ApkDownloader.handleResponse(downloader, response, first as File, second as UpdateInfo, third as g0_2)
            return
        } catch (e: MalformedURLException) {
            val tag = downloader.tag
            (third as g0_2).u(e.message)
        } catch (e: Exception) {
            val tag = downloader.tag
            (third as g0_2).u(e.message)
        }
    }

    /**
     * Caches one wrapper per framework menu in fourth, so the callback sees the same wrapper
     * object each time for a given menu.
     */
    fun createActionMenu(source: SupportActionMode, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val menuWrapper = getMenuWrapper(source)
        val map = fourth as k_2<Menu, Menu>
        var menu2: Menu? = map.get(menu)
        if (menu2 == null) {
            menu2 = MenuWrapper(second as Context, menu as SupportMenu)
            map.put(menu, menu2)
        }
        return callback.onCreateActionMode(menuWrapper, menu2)
    }

    /**
     * Uses the message-manager role (kind 8), with first as the lock. Pausing removes the current
     * record's scheduled message so its timer stops, and the paused flag keeps a second pause from
     * doing anything.
     */
    fun pause(callback: MessageCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as MessageRecord
                if (!current.paused) {
                    current.paused = true
                    (second as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * Joins entries whose key and value are both non-empty into fourth as "k=v; k2=v2", in
     * insertion order. For example {a=1, b="", csrftoken=x} gives "a=1; csrftoken=x" and sets
     * second to "x". A missing csrftoken sets second to "".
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
        val token = cookies["csrftoken"]
        second = token ?: ""
    }

    /**
     * Resuming reposts the record through postWithToken, so the full duration starts again rather
     * than the time left.
     */
    fun resume(callback: MessageCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as MessageRecord
                if (current.paused) {
                    current.paused = false
                    postWithToken(current)
                }
            }
        }
    }

    /**
     * A duration of -2 is never scheduled. Durations of 0 or below become 1500 ms for -1 and 2750
     * ms otherwise, and positive values are used as is. Earlier messages tokened with the record
     * are removed first, so at most one timer is pending.
     */
    fun postWithToken(token: MessageRecord) {
        val handler = second as Handler
        var delayMs = token.duration
        if (delayMs == -2) return

        if (delayMs <= 0) {
            delayMs = if (delayMs == -1) 1500 else 2750
        }

        handler.removeCallbacksAndMessages(token)
        handler.sendMessageDelayed(Message.obtain(handler, 0, token), delayMs.toLong())
    }

    /**
     * Kinds 3 and 7 show their wrapped handle or socket, and every other kind uses the default
     * text.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> (fourth as WrappedHandle).toString()
            7 -> (first as Socket).toString()
            else -> super.toString()
        }
    }

    /**
     * Promotes the waiting record in fourth to current. If that record's callback is gone, current
     * is cleared again. Otherwise the shared MessageBar handler receives what 0 with the callback
     * owner.
     */
    fun dispatchPending() {
        val next = fourth as MessageRecord?
        if (next != null) {
            third = next
            fourth = null
            val callback = next.callback.get() as MessageCallback?
            if (callback != null) {
                val handler = MessageBar.handler
                handler.sendMessage(handler.obtainMessage(0, callback.owner))
                return
            }
            third = null
        }
    }

    /**
     * The DAO role (kind 4): an insert adapter plus two shared statements built with 1 and 2.
     * delete uses the one built with 1.
     */
    constructor(db: WorkDatabase_Impl) {
        kind = 4
        this.first = db
        second = RecordInsertAdapter(db, 4)
        third = RecordStatement(db, 1)
        fourth = RecordStatement(db, 2)
    }

    /**
     * The consumer role (kind 10): the channel is created with capacity Int.MAX_VALUE and an
     * AtomicInteger counter starting at 0. A completion handler is registered only when the
     * scope's context carries a job.
     */
    constructor(scope: ContextScope, onComplete: androidx.fragment.app.k_2, consumer: MessageConsumer) {
        kind = 10
        this.first = scope
        this.second = consumer
        third = ChannelFactory.create(Int.MAX_VALUE, 6, null)
        fourth = AtomicInteger(0)
        val job = scope.coroutineContext.get(JobKey.key) as ScopeJob?
        if (job != null) {
            job.invokeOnCompletion(CompletionHandler(onComplete, this))
        }
    }

    constructor(property: PropertyInfo, accessor: MemberAccessor, serializer: ValueSerializer) {
        kind = 5
        this.second = accessor
        this.first = property
        third = serializer
        if (serializer is MapValueSerializer) {
            fourth = serializer
        }
    }

    /**
     * The view binding role (kind 2): the root layout and three buttons in slot order.
     */
    constructor(root: LinearLayout, firstButton: MaterialButton, secondButton: MaterialButton, thirdButton: MaterialButton) {
        kind = 2
        this.first = root
        this.second = firstButton
        third = secondButton
        this.fourth = thirdButton
    }

    /**
     * The view-model provider role (kind 1): fourth is a fresh lock object used only by
     * getOrCreateViewModel.
     */
    constructor(store: c1_2, factory: b1_2, extras: Extras) {
        kind = 1
        this.first = store
        this.second = factory
        third = extras
        fourth = ExtraKey(1)
    }

    constructor(first: Any?) {
        kind = 12
        this.first = first
    }

    /**
     * The socket role (kind 7): the source and sink are built with this holder and stored in third
     * and fourth, which source() and sink() return.
     */
    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 7
        this.first = socket
        second = AtomicInteger()
        third = SocketSource(this)
        fourth = SocketSink(this)
    }

    /**
     * Only kinds 8, 11, 14 and 15 get initial slot contents. Any other kind starts with every slot
     * null, as getTrackers does with kind 0 before filling them itself. Kind 8 gets a lock object
     * and a main-looper handler, kind 14 an empty cookie map and empty strings, and kind 15 a
     * pool, successor lookup, result list and path set.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                first = Any()
                second = Handler(Looper.getMainLooper(), MessageHandlerCallback(this))
            }

            11 -> {
                first = androidx.collection.f_2<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = androidx.collection.h<Any?>()
                fourth = androidx.collection.f_2<Any?, Any?>(0)
            }

            14 -> {
                first = LinkedHashMap<String?, String?>()
                second = ""
                third = ""
                fourth = ""
            }

            15 -> {
                first = ObjectPool(10)
                second = k_2<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
        }
    }

    /**
     * Stores every slot exactly as given. Note the parameter order, which takes fourth before
     * first.
     */
    constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The action-mode role (kind 6): the callback, the context, the wrapper list and the menu
     * cache used by getMenuWrapper and createActionMenu.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 6
        this.second = context
        this.first = callback
        third = ArrayList<Any?>()
        fourth = k_2<Any?, Any?>(0)
    }

    companion object {
        @JvmField
        var trackersInstance: MultiHolder? = null

        @JvmField
        var messageManagerInstance: MultiHolder? = null

        /**
         * Creates the kind 8 manager on first call and returns the same instance afterwards.
         */
        @JvmStatic
        fun getMessageManager(): MultiHolder {
            if (messageManagerInstance == null) {
                messageManagerInstance = MultiHolder(8)
            }
            return messageManagerInstance!!
        }

        /**
         * Creation is guarded by the class lock, so only one trackers holder is built. Each
         * tracker gets the application context, so the shared instance keeps the application
         * context rather than the caller's context.
         */
        @JvmStatic
        fun getTrackers(context: Context, taskExecutor: TaskExecutor): MultiHolder {
            synchronized(MultiHolder::class.java) {
                if (trackersInstance == null) {
                    val holder = MultiHolder(0)
                    val applicationContext = context.applicationContext
                    holder.first = ChargingTracker(applicationContext, taskExecutor)
                    holder.second = BatteryTracker(applicationContext, taskExecutor)
                    holder.third = NetworkTracker(applicationContext, taskExecutor)
                    holder.fourth = StorageTracker(applicationContext, taskExecutor)
                    trackersInstance = holder
                }
                return trackersInstance!!
            }
        }
    }
}
