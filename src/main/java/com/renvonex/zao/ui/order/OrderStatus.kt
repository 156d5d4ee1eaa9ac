package com.renvonex.zao.ui.order

/**
 * Order statuses as the server sends them, under each name the pages use. An order's status:
 * 0 waiting for payment, 1 paid and waiting to ship, 2 shipped, 3 finished, 4 cancelled,
 * 5 refunding, 6 closed, 7 paying, 9 partly shipped. A presale order's own status (orderBook):
 * 0 deposit unpaid, 1 deposit paid, 2 transferring, 3 transferred, 4 completed, 5 cancelled,
 * 6 balance not paid in time.
 */
object OrderStatus {
    val instance: OrderStatus
        get() = this

    const val waitPayStatus = 0
    const val waitShipStatus = 1
    const val shippedStatus = 2
    const val finishedStatus = 3
    const val cancelledStatus = 4
    const val refundingStatus = 5
    const val closedStatus = 6
    const val payingStatus = 7
    const val partShippedStatus = 9

    fun waitPay() = waitPayStatus
    fun waitShip() = waitShipStatus
    fun waitDeliver() = waitShipStatus
    fun waitReceive() = shippedStatus
    fun finished() = finishedStatus
    fun completed() = finishedStatus
    fun canceled() = cancelledStatus
    fun cancelled() = cancelledStatus
    fun refunding() = refundingStatus
    fun closed() = closedStatus
    fun partShipped() = partShippedStatus
    fun partDeliver() = partShippedStatus

    fun waitPayStatus() = waitPayStatus
    fun waitDeliverStatus() = waitShipStatus
    fun waitReceiveStatus() = shippedStatus
    fun finishedStatus() = finishedStatus
    fun canceledStatus() = cancelledStatus
    fun refundingStatus() = refundingStatus
    fun closedStatus() = closedStatus
    fun partDeliveredStatus() = partShippedStatus

    fun depositUnpaid() = 0
    fun depositPaid() = 1
    fun transferring() = 2
    fun transferred() = 3
    fun balanceFailed() = 6
}
