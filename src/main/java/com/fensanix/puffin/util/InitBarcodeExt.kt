/*
 * Builds the byte payload for a ticket barcode from an InitBarcode: its static record and
 * signature, plus a transient record signed with transientKey, each part followed by a byte of
 * value 10.
 */
package com.fensanix.puffin.util

import com.fensanix.features.tickets.api.InitBarcode
import org.bouncycastle.util.encoders.Base64
import org.joda.time.DateTime

fun InitBarcode.generateTransientRecord(activationDate: DateTime, currentDate: DateTime = DateTime.now()): ByteArray {
    // Format is "version,elapsedSeconds,validFor". Both instants are truncated to whole seconds
    // before subtracting, so activation at 10.9 s and now at 20.1 s give 10, not 9.
    return (
        "$transientKeyVersion," +
            "${currentDate.toInstant().millis / 1000 - activationDate.toInstant().millis / 1000}," +
            "$validFor"
        ).toByteArray()
}

fun InitBarcode.generateTransientSignature(
    activationDate: DateTime,
    currentDate: DateTime = DateTime.now(),
): ByteArray {
    val staticRecordBytes = staticRecord.toByteArray()
    val staticSignatureBytes = signature.toByteArray()
    val transientRecordBytes = this.generateTransientRecord(activationDate, currentDate)
    val data = staticRecordBytes + 10.toByte() + staticSignatureBytes + 10.toByte() + transientRecordBytes + 10.toByte()
    return Base64.encode(BarcodeUtils.signECDSA(transientKey, data))
}

fun InitBarcode.generateBarcodeData(activationDate: DateTime, currentDate: DateTime = DateTime.now()): ByteArray {
    val staticRecordBytes = staticRecord.toByteArray()
    val staticSignatureBytes = signature.toByteArray()
    val transientRecordBytes = generateTransientRecord(activationDate, currentDate)
    // Passing the same currentDate to both calls keeps the transient record in the payload
    // identical to the one that was signed.
    val transientSignatureBytes = generateTransientSignature(activationDate, currentDate)
    return staticRecordBytes + 10.toByte() +
        staticSignatureBytes + 10.toByte() +
        transientRecordBytes + 10.toByte() +
        transientSignatureBytes + 10.toByte()
}
