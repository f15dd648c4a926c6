/*
 * Reference subtype adding no fields or behaviour of its own.
 */
package com.rentator.model;

public class CircleReference extends Reference {
    
}
