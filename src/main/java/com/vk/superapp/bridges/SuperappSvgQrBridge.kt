package com.vk.superapp.bridges

/** Drawing of QR codes as SVG for mini apps, as the app gives it. */
interface SuperappSvgQrBridge
