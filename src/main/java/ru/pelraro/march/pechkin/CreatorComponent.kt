/*
 * Empty component used as the receiver when Graph runs component creator lambdas.
 */
package ru.pelraro.march.pechkin

class CreatorComponent : Component
