package app.qrcode.ui
