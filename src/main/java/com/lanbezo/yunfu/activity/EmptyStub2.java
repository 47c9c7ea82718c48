/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanbezo.yunfu.activity;

 class EmptyStub2 {
}
