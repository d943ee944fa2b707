/*
 * A GATT request waiting in or running from a device's WriteHandler queue.
 */
package com.component

typealias PendingRequest = BaseRequest
