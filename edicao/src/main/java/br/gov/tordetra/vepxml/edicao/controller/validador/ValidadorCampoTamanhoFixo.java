/*
 * Checks that the bound information's text has exactly the configured number of characters. It
 * returns 3 on any difference and 0 otherwise: with size 8, "1234567" (7 characters) gives 3 and
 * "12345678" gives 0.
 */
package br.gov.tordetra.vepxml.edicao.controller.validador;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

public class ValidadorCampoTamanhoFixo extends ValidadorDefault {

	private long tamanhoFixo;
	
	public ValidadorCampoTamanhoFixo(long tamanho) {
		super((byte) 3);
		this.tamanhoFixo=tamanho;
				
	}

	/* (não-Javadoc)
	 * @see serpro.ppgd.negocio.ValidadorDefault#validarImplementado()
	 */
	public RetornoValidacao validarImplementado() {
		String valor=super.getInformacao().asString();
		super.setMensagemValidacao("O tamanho do campo está incorreto. O campo deve conter exatamente " + tamanhoFixo + " caracteres.");
		
		if(valor.length()!=tamanhoFixo){
			return new RetornoValidacao((byte) 3);
		}else{
			return new RetornoValidacao((byte) 0);
		}
	}
}
