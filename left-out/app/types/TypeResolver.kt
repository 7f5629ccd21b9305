/*
 * Gathers the named subtypes reachable from a requested class and from a member's declared
 * supertype by walking the database's subtype lookup recursively. Each entry point resolves a
 * descriptor for every class with DescriptorResolver and passes it, with its NamedType, to a
 * recursive collector. The collector fills in a name from the database when the entry has none.
 * resolveTypes keeps one entry per class in a HashMap and prefers named entries. resolveAllTypes
 * keeps named entries in visit order and records every visited class in a set, which mergeResults
 * turns into the final list.
 */
package app.types

import app.view.ViewUtils
import config.TypeContext
import introspect.CallConfig
import introspect.ClassDescriptor
import introspect.DescriptorResolver
import introspect.TypeDescriptor
import mapping.DeserializationContext
import mapping.Lookup
import mapping.Request
import mapping.ResultValue
import requests.RequestData
import tasks.Task
import json.type.NamedType
import java.io.Serializable
import java.lang.reflect.Modifier

class TypeResolver : ViewUtils(0), Serializable {


    /**
     * Collects the named subtypes of the member and of the requested type, one entry per class.
     */
    fun resolveTypes(ctx : TypeContext,  supertype : ClassDescriptor?, request : Request?) : ArrayList<NamedType?> {
        val database = ctx.database
        // With a request, the request's class is the one looked up; without one, the member's own
        // class stands in as the requested type.
        var type:Class<*> = if (request == null) supertype!!.type else request.type
        // Keys are nameless NamedTypes built per class and values hold the best entry found for
        // that class; this map's iteration order, not the visit order, decides the order of the
        // result.
        val map :  HashMap<NamedType?, NamedType?> = HashMap()
        if (supertype != null)
        {
            // Member subtypes are collected first, so a name found for a class here is kept even
            // if the requested type later reaches that class unnamed.
            val subtypes =
                database.subtypesOf(
                    supertype
                ) as ArrayList<NamedType>?
            if (subtypes != null) {
                for (nt in subtypes) {
                    val sub: TypeDescriptor = DescriptorResolver.resolve(
                        ctx,
                        nt.type
                    )
                    collectTypes(sub, nt, ctx, database, map)
                }
            }
        }
        //
        val supertypeNamed =
            NamedType(
                type,
                null
            )
        collectTypes(
            DescriptorResolver.resolve(ctx, type),
            supertypeNamed,
            ctx,
            database,
            map
        )
        //
        return ArrayList(
            map.values
        )
    }

    /**
     * Collects the named subtypes of the requested type and of the member, keeping their order.
     */
    fun resolveAllTypes(ctx:TypeContext,  supertype:ClassDescriptor?,  request : Request) : ArrayList<NamedType?> {
        val database = ctx.database
        // Unlike resolveTypes, this method needs a request, and the request's class is always the
        // requested type.
        val type : Class<*> = request.type
        // seen records every visited class, named or not, while map holds only named entries keyed
        // by name in first-insertion order.
        val seen = HashSet<Class<*>?>()
        val map = LinkedHashMap<String?, NamedType?>()
        //
        val supertypeNamed =
            NamedType(
                type,
                null
            )
        // The requested type is walked first, so its named subtypes lead the result; names found
        // only under the member's subtypes follow.
        collectTypesOrdered(
            DescriptorResolver.resolve(ctx, type),
            supertypeNamed,
            ctx,
            seen,
            map
        )
        if (supertype != null)
        {
            val subtypes =
                database.subtypesOf(
                    supertype
                ) as ArrayList<NamedType>?
            if (subtypes != null) {
                for (nt in subtypes) {
                    val sub = DescriptorResolver.resolve(ctx, nt.type)

                    // Classes already in seen are not expanded again, but a named subtype still
                    // writes its name into map.
                    collectTypesOrdered(
                        sub,
                        nt,
                        ctx,
                        seen,
                        map
                    )
                }
            }
        }
        //
        return mergeResults(
            type,
            seen,
            map
        )
    }

    // not implemented by this resolver
    override fun createResult(context: DeserializationContext?, data: RequestData?, config: CallConfig?): ResultValue? =
        throw AbstractMethodError()

    override fun lookup(key: kotlin.jvm.internal.e_2?): Any? = throw AbstractMethodError()

    override fun onError(error: Throwable?) {
        throw AbstractMethodError()
    }

    override fun submit(task: Task?) {
        throw AbstractMethodError()
    }

    override fun withValue(key: kotlin.jvm.internal.e_2?, value: Any?): ViewUtils? = throw AbstractMethodError()

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmStatic
        fun collectTypes(currentTypeDescriptor: TypeDescriptor? , current: NamedType?,
                                 ctx:TypeContext, database : Lookup, map: HashMap<NamedType?, NamedType?>) {
            //
            var current = current
            // A name the caller supplied is kept; an unnamed entry takes the database's name for
            // the descriptor, and stays unnamed if that name is null.
            if (!current!!.hasName())
            {
                val generatedName = database.nameOf(currentTypeDescriptor)
                if (generatedName != null)
                {
                    current =
                        NamedType(
                            current.type,
                            generatedName
                        )
                }
            }
            //
            val currentKey =
                NamedType(
                    current.type,
                    null
                )
            // The key leaves out the name, so a class met a second time is found here and is not
            // expanded again, which stops cycles in the subtype graph. For example, A met unnamed
            // and then as NamedType(A, "a") is replaced by "a", but a later NamedType(A, "b")
            // leaves "a" in place.
            if (map.containsKey(currentKey))
            {
                // a named entry replaces an unnamed one
                if (current.hasName() && !map[currentKey]!!.hasName())
                {
                    map[currentKey] = current
                }
            }
            else
            {
                // Only a first visit stores the entry and walks its subtypes depth first,
                // resolving each subtype's descriptor before recursing.
                map.put(currentKey, current)
                //
                val subtypes =
                    database.subtypesOf(
                        currentTypeDescriptor
                    ) as ArrayList<NamedType>?
                if (subtypes != null && !subtypes.isEmpty())
                {
                    for (nt in subtypes)
                    {
                        val ntd: TypeDescriptor = DescriptorResolver.resolve(ctx, nt.type)
                        collectTypes(
                            ntd,
                            nt,
                            ctx,
                            database,
                            map
                        )
                    }
                }
            }
        }

        // keeps the insertion order; named entries are keyed by name, visited classes are tracked separately
        @JvmStatic
        fun collectTypesOrdered(currentTypeDescriptor: TypeDescriptor?, current: NamedType?,
                                        context : TypeContext, visited:HashSet<Class<*>?>,
                                        map: LinkedHashMap<String?, NamedType?>) {
            //
            val database = context.database
            var current = current
            if (!current!!.hasName())
            {
                val generatedName = database.nameOf(currentTypeDescriptor)
                if (generatedName != null)
                {
                    current =
                        NamedType(
                            current.type,
                            generatedName
                        )
                }
            }
            //
            if (current.hasName())
            {
                // A repeated name replaces the value but keeps its first position, because
                // LinkedHashMap keeps the original insertion order. If classes A and then B are
                // both named "x", only B stays here.
                map[current.name] = current
            }
            //
            if (visited.add(current.type))
            {
                // visited.add returns false for a class seen before, so a class has its subtypes
                // walked at most once, even when it is reached under several names.
                val subtypes =
                    database.subtypesOf(
                        currentTypeDescriptor
                    ) as ArrayList<NamedType>?
                if (subtypes != null && !subtypes.isEmpty())
                {
                    for (nt in subtypes)
                    {
                        val ntd: TypeDescriptor = DescriptorResolver.resolve(context, nt.type)
                        collectTypesOrdered(
                            ntd,
                            nt,
                            context,
                            visited,
                            map
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun mergeResults(supertype : Class<*>,  allResolved : HashSet<Class<*>?>,
                                 orderedResolved: LinkedHashMap<String?, NamedType?>) : ArrayList<NamedType?> {
            val results = ArrayList<NamedType?>(orderedResolved.values)
            // classes already present by name are not added again
            for (nt in orderedResolved.values)
            {
                // This removes named classes from the caller's seen set. With seen {Base, A, B}
                // and map {"x" to B}, where A also carried "x" earlier, B is removed and A
                // survives to be added unnamed.
                allResolved.remove(nt!!.type)
            }
            // added remaining values as NamedType's, skipping an abstract supertype
            for (type in allResolved)
            {
                // The remaining classes are appended unnamed in HashSet order, and the requested
                // class is left out when it is abstract. For example, an abstract Base gives
                // [B("x"), A], while a concrete Base adds Base as well.
                if (type == supertype)
                {
                    if (!Modifier.isAbstract(type!!.modifiers))
                    {
                        results.add(
                            NamedType(
                                type,
                                null
                            )
                        )
                    }
                }
                else
                {
                    results.add(
                        NamedType(
                            type,
                            null
                        )
                    )
                }
            }
            //
            return results
        }
    }
}
