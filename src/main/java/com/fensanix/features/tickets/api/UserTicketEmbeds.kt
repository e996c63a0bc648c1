/*
 * Holds the collections and objects embedded with a user ticket and moves them between JSON,
 * through the generated Moshi adapter requested by @JsonClass, and Android Parcels. Every
 * constructor parameter has a default, so missing JSON keys yield empty lists, default schedule
 * and coverage objects and a null barcode. writeToParcel and CREATOR must keep the same field
 * order, because the parcel carries no field names.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserTicketEmbeds(
    @field:Json(name = "topup") var topups: ArrayList<Topup> = arrayListOf(),
    @field:Json(name = "word") var wordsOfTheDay: ArrayList<Word> = arrayListOf(),
    @field:Json(name = "passenger:class") var passengerClasses: ArrayList<PassengerClass> = arrayListOf(),
    @field:Json(name = "activate:schedule") var activateSchedule: UserTicketActivateSchedule = UserTicketActivateSchedule(),
    @field:Json(name = "coverage") var coverage: Coverage = Coverage(),
    @field:Json(name = "barcode") var barcode: UserTicketBarcode? = null
) : Parcelable {
    val activateScheduleDescription get() = activateSchedule.description
    /**
     * Reads the first topup on each access. With an empty list this throws
     * IndexOutOfBoundsException, so callers need at least one topup.
     */
    val topup get() = topups[0]

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by each element's own fields, with no class names.
     * createFromParcel must therefore rebuild the elements with the same concrete CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(topups.size)
        topups.forEach { it.writeToParcel(out, flags) }
        out.writeInt(wordsOfTheDay.size)
        wordsOfTheDay.forEach { it.writeToParcel(out, flags) }
        out.writeInt(passengerClasses.size)
        passengerClasses.forEach { it.writeToParcel(out, flags) }
        activateSchedule.writeToParcel(out, flags)
        coverage.writeToParcel(out, flags)
        // Unlike the other fields, the barcode goes through writeParcelable, which accepts null
        // and records the class; readParcelable on the read side matches this.
        out.writeParcelable(barcode, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTicketEmbeds?> =
            object : Parcelable.Creator<UserTicketEmbeds?> {
                override fun createFromParcel(parcel: Parcel): UserTicketEmbeds {
                    // Presizing to the count just read avoids regrowth. The loop then reads
                    // exactly that many elements, in the order they were written.
                    val topupSize = parcel.readInt()
                    val topups = ArrayList<Topup>(topupSize)
                    repeat(topupSize) {
                        topups.add(Topup.CREATOR.createFromParcel(parcel))
                    }

                    val wordsOfTheDaySize = parcel.readInt()
                    val wordsOfTheDay = ArrayList<Word>(wordsOfTheDaySize)
                    repeat(wordsOfTheDaySize) {
                        wordsOfTheDay.add(Word.CREATOR.createFromParcel(parcel))
                    }

                    val classesSize = parcel.readInt()
                    val classes = ArrayList<PassengerClass>(classesSize)
                    repeat(classesSize) {
                        classes.add(PassengerClass.CREATOR.createFromParcel(parcel))
                    }

                    val scheduleDescription = UserTicketActivateSchedule.CREATOR.createFromParcel(parcel)
                    val coverage = Coverage.CREATOR.createFromParcel(parcel)
                    // The class's own loader is passed so that the barcode class recorded by
                    // writeParcelable can be resolved while reading.
                    val barcode = parcel.readParcelable<UserTicketBarcode>(UserTicketEmbeds::class.java.classLoader)

                    return UserTicketEmbeds(
                        topups,
                        wordsOfTheDay,
                        classes,
                        scheduleDescription,
                        coverage,
                        barcode
                    )
                }

                override fun newArray(size: Int): Array<UserTicketEmbeds?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
