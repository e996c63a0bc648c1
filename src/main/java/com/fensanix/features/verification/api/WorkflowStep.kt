/*
 * Holds one step of a verification workflow, read from JSON through its Moshi adapter and handed
 * between Android components as a Parcelable. writeToParcel and CREATOR must use the same field
 * order, and the nested links are written inline, not as a separate Parcelable.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WorkflowStep(
    @Json(name = "title")
    var title: String,
    @Json(name = "instruction")
    var instruction: String,
    @Json(name = "note")
    var note: String? = null,
    @Json(name = "stage")
    var stage: Int,
    @Json(name = "status")
    var status: StepStatus,
    @Json(name = "_links")
    var links: WorkflowStepLinks = WorkflowStepLinks()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(instruction)
        parcel.writeString(note)
        parcel.writeInt(stage)
        // Stored by enum constant name. valueOf on read throws if the name is not a StepStatus
        // constant.
        parcel.writeString(status.name)
        // Written with no class header, so the reader must call WorkflowStepLinks.createFromParcel
        // at this same position.
        links.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<WorkflowStep> {
        override fun createFromParcel(parcel: Parcel): WorkflowStep {
            return WorkflowStep(
                title = parcel.readString()!!,
                instruction = parcel.readString()!!,
                note = parcel.readString(),
                stage = parcel.readInt(),
                status = StepStatus.valueOf(parcel.readString()!!),
                links = WorkflowStepLinks.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WorkflowStep?> {
            return arrayOfNulls(size)
        }
    }
}
