package com.fensanix.features.tickets.api.source

import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.File
import org.dizitart.no2.Document
import org.dizitart.no2.Nitrite
import org.dizitart.no2.NitriteCollection
import org.dizitart.no2.filters.Filters

/**
 * The user's tickets kept on the device, so they show and scan without a connection. A Nitrite
 * database in the given directory holds one document per ticket: its id and the ticket in the
 * API's JSON form, read back through the same adapters as the API's answers.
 */
class TicketsDatabaseSource private constructor(dirPath: String) {

    private val database: Nitrite = Nitrite.builder()
        .filePath(File(dirPath, DATABASE_FILE))
        .disableShutdownHook()
        .openOrCreate()

    private val collection: NitriteCollection = database.getCollection(COLLECTION)

    // Built on first use, after the barcode adapter has been registered with JsonConverter
    private val adapter: JsonAdapter<UserTicket> by lazy {
        JsonConverter.addAdapters(Moshi.Builder()).build().adapter(UserTicket::class.java)
    }

    /**
     * Every stored ticket, read afresh on each access; a document that no longer reads is left out.
     */
    val tickets: MutableList<UserTicket>
        @Synchronized get() = collection.find().mapNotNull { read(it) }.toMutableList()

    /**
     * Replaces the stored tickets with these: the server's list is the whole of the user's tickets.
     */
    @Synchronized
    fun saveTickets(tickets: List<UserTicket>) {
        collection.remove(Filters.ALL)
        tickets.forEach { ticket ->
            collection.insert(Document.createDocument(ID, ticket.id).apply { put(JSON, adapter.toJson(ticket)) })
        }
        database.commit()
    }

    @Synchronized
    fun getTicket(id: String): UserTicket? = collection.find(Filters.eq(ID, id)).firstOrNull()?.let { read(it) }

    @Synchronized
    fun userHasTickets(): Boolean = collection.find().size() > 0

    @Synchronized
    fun clearTickets() {
        collection.remove(Filters.ALL)
        database.commit()
    }

    private fun read(document: Document): UserTicket? = try {
        document.get(JSON, String::class.java)?.let { adapter.fromJson(it) }
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val DATABASE_FILE = "tickets.db"
        private const val COLLECTION = "user_tickets"
        private const val ID = "id"
        private const val JSON = "json"

        private val instances = HashMap<String, TicketsDatabaseSource>()

        /**
         * One source per directory, so every caller in the process shares the open database.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(dirPath: String): TicketsDatabaseSource =
            instances.getOrPut(dirPath) { TicketsDatabaseSource(dirPath) }
    }
}
