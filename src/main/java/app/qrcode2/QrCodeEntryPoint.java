package app.qrcode2;

/** Entry point of the activity component for the QR screens; the component implements it. */
public interface QrCodeEntryPoint {
}
