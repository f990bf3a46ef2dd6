package app.fensatix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kd.e_2;

import kotlin.af_2;

@Retention(RetentionPolicy.CLASS)
@e_2(bjG = kd.a_2.BINARY)
@af_2(biI = {1, 5, 1}, biK = "", biL = {"Lcom/facebook/internal/instrument/fensatix/AutoHandleExceptions;", "", "facebook-core_release"}, k = 1)
public @interface AutoHandleExceptions {}
