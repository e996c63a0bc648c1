/*
 * Turns content into black-and-white barcode bitmaps and signs bytes with an EC key. The QR and
 * Aztec generators encode with ZXing into a BitMatrix, then copy it pixel by pixel into an ARGB
 * bitmap. The Aztec path scales the symbol itself through renderAztecResult. signECDSA rewrites
 * the process-wide security provider list on each call.
 */
package com.fensanix.puffin.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.aztec.encoder.AztecCode
import com.google.zxing.aztec.encoder.Encoder
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.StringReader
import java.security.Provider
import java.security.Security
import java.security.Signature
import java.util.HashMap
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.joda.time.DateTime
import org.joda.time.Seconds

/**
 * A set of methods to generate barcodes from data content.
 */
@Suppress("MagicNumber")
object BarcodeUtils {
    fun signECDSA(key: String, dataStr: ByteArray): ByteArray {
        // Any registered "BC" provider is dropped and a fresh BouncyCastle instance is put first,
        // on every call, so later JCA lookups anywhere in the process prefer it.
        Security.removeProvider("BC")
        val bcProviderInstance: Provider = BouncyCastleProvider()
        Security.insertProviderAt(bcProviderInstance, 1)

        val pemParser = PEMParser(StringReader(key))
        val keyPair = pemParser.readObject()
        val converter = JcaPEMKeyConverter().setProvider(bcProviderInstance)
        // The cast requires the PEM text to hold a key pair; a bare private key or text with no
        // PEM object fails here with an exception.
        val privateKey = converter.getKeyPair(keyPair as PEMKeyPair).private

        val ecSign = Signature.getInstance("SHA256withECDSA", bcProviderInstance)
        ecSign.initSign(privateKey)
        ecSign.update(dataStr)

        return ecSign.sign()
    }

    @JvmStatic
    fun generateQrCode(
        data: String,
        qrCodeSizePx: Int,
    ): Bitmap {
        val writer = QRCodeWriter()

        val hintMap: MutableMap<EncodeHintType, Any> = HashMap()
        // Level Q error correction, and a zero margin so the symbol reaches the bitmap edges with
        // no quiet zone.
        hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
        hintMap[EncodeHintType.MARGIN] = 0

        val bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, qrCodeSizePx, qrCodeSizePx, hintMap)

        // Bitmap size follows the matrix, which can exceed qrCodeSizePx when the symbol needs more
        // modules than pixels were requested.
        val width = bitMatrix.width
        val height = bitMatrix.height
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        bmp.setPixels(pixels, 0, width, 0, 0, width, height)
        return bmp
    }

    @Throws(IllegalStateException::class)
    private fun renderAztecResult(
        code: AztecCode,
        width: Int,
        height: Int,
    ): BitMatrix {
        val input = code.matrix ?: throw IllegalStateException()
        val inputWidth = input.width
        val inputHeight = input.height
        val outputWidth = width.coerceAtLeast(inputWidth)
        val outputHeight = height.coerceAtLeast(inputHeight)

        // Scale is the largest whole module size that fits both axes, and the remainder is split
        // as centring padding. Example: a 23-module symbol into 100 px gives multiple 4, 92 px of
        // code and 4 px of padding each side. A request below 23 keeps the output at 23 with
        // multiple 1.
        val multiple = (outputWidth / inputWidth).coerceAtMost(outputHeight / inputHeight)
        val leftPadding = (outputWidth - (inputWidth * multiple)) / 2
        val topPadding = (outputHeight - (inputHeight * multiple)) / 2

        val output = BitMatrix(outputWidth, outputHeight)

        var inputY = 0
        var outputY = topPadding
        while (inputY < inputHeight) {
            // Write the contents of this row of the barcode
            var inputX = 0
            var outputX = leftPadding
            while (inputX < inputWidth) {
                if (input[inputX, inputY]) {
                    // Each set module becomes a multiple-by-multiple square at its scaled
                    // position.
                    output.setRegion(outputX, outputY, multiple, multiple)
                }
                inputX += 1
                outputX += multiple
            }
            inputY += 1
            outputY += multiple
        }
        return output
    }

    @JvmStatic
    fun generateAztecCode(
        qrCodeSizePx: Int,
        data: ByteArray,
    ): Bitmap {
        // Uses the encoder's default error correction and layer choice.
        val aztec = Encoder.encode(data)

        val bitMatrix = renderAztecResult(aztec, qrCodeSizePx, qrCodeSizePx)

        val width = bitMatrix.width
        val height = bitMatrix.height
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        bmp.setPixels(pixels, 0, width, 0, 0, width, height)
        return bmp
    }

    fun dateTimeToString(dateTime: DateTime): String {
        val startTime = DateTime("2010-01-01T00:00:00+00:00")
        // Seconds from the fixed start, as lowercase hex without padding: 255 s gives "ff". Times
        // before the start give a negative count that prints as eight hex digits.
        return Integer.toHexString(Seconds.secondsBetween(startTime, dateTime).seconds)
    }
}
