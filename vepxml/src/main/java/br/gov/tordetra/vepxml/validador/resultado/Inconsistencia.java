package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Inconsistência encontrada por uma validação: o identificador da mensagem, seus parâmetros e a gravidade.
 */
public class Inconsistencia extends Resultado
{

	private final EnumTipoInconsistencia tipo;

	private final String identificador;

	private final String[] parametrosMensagem;

	public Inconsistencia(EnumTipoInconsistencia tipo, String identificador, String... parametrosMensagem)
	{
		this.tipo = tipo;
		this.identificador = identificador;
		this.parametrosMensagem = parametrosMensagem;
	}

	public EnumTipoInconsistencia getTipo()
	{
		return tipo;
	}

	public String getIdentificador()
	{
		return identificador;
	}

	public String[] getParametrosMensagem()
	{
		return parametrosMensagem;
	}
}
