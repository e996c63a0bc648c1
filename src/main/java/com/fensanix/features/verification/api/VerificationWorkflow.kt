/*
 * Model of a verification workflow that Moshi reads from JSON and that can travel through an
 * Android Parcel. writeToParcel and CREATOR must handle the fields in the same order: workflow
 * name, proofs list, step count, then each step written by WorkflowStep itself.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationWorkflow(
    @field:Json(name = "workflow") var workflow: String,
    @field:Json(name = "proofs") var proofs: ArrayList<String> = ArrayList(),
    @field:Json(name = "steps") var steps: ArrayList<WorkflowStep> = ArrayList()
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.workflow)
        out.writeStringList(this.proofs)
        // Steps are written without any type information, so createFromParcel needs this count to
        // know how many WorkflowStep records to read back.
        out.writeInt(this.steps.size)
        for (step in this.steps) {
            step.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationWorkflow> =
            object : Parcelable.Creator<VerificationWorkflow> {
                override fun createFromParcel(parcel: Parcel): VerificationWorkflow {
                    // The !! assertions throw a NullPointerException if the parcel lacks the
                    // non-null values that writeToParcel puts there.
                    val workflow = parcel.readString()!!
                    val proofs = parcel.createStringArrayList()!!
                    val size = parcel.readInt()
                    val steps = ArrayList<WorkflowStep>(size)
                    repeat(size) {
                        steps.add(WorkflowStep.CREATOR.createFromParcel(parcel))
                    }
                    return VerificationWorkflow(workflow, proofs, steps)
                }

                override fun newArray(size: Int): Array<VerificationWorkflow?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
