/*
 * Block subtype adding no fields or behaviour.
 */
package com.rentator.model;

public class Reference extends Block{
}
